/*
 * Collects the shared fields that every openlog entry carries, split into those fixed for the
 * process and those read for each log.
 */
package com.taptap.sdk.openlog.internal

import android.content.Context
import com.taptap.sdk.kit.internal.identifier.TapIdentifierUtil
import com.taptap.sdk.kit.internal.utils.DeviceUtils
import com.taptap.sdk.kit.internal.utils.NetworkUtil

internal object TapOpenlogParameterKit {

    /**
     * Fields that don't change while the app runs.
     */
    fun obtainGeneralProperties(context: Context): Map<String, String> {
        // install_uuid reads TapTapKit.context, so this needs the SDK started; empty values stay
        // in the map rather than being left out.
        return mapOf(
            "os" to "Android",
            "dv" to DeviceUtils.getDeviceBrand(),
            "md" to DeviceUtils.getDeviceModel(),
            "sv" to DeviceUtils.getOS(),
            "app_package_name" to context.packageName,
            "app_version" to DeviceUtils.getPackageVersion(context),
            "install_uuid" to TapIdentifierUtil.getInstallUUID(),
        )
    }

    /**
     * Fields made anew for each log.
     */
    fun obtainDynamicProperties(
        context: Context,
        sdkProject: String,
        sdkProjectVersion: String
    ): Map<String, String> {
        // network_type is read each time because the connection can change; client_id is whatever
        // TapOpenlogInner holds from TapOpenlogService's init.
        return mapOf(
            "client_id" to TapOpenlogInner.clientId,
            "tapsdk_project" to sdkProject,
            "tapsdk_version" to sdkProjectVersion,
            "network_type" to NetworkUtil.getConnectedType(context),
        )
    }
}
