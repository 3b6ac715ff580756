/*
 * Gives the SDK's identifiers: a random id kept in shared preferences for each install, and a
 * device id derived from the Android id.
 */
package com.taptap.sdk.kit.internal.identifier

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.taptap.sdk.kit.internal.TapTapKit
import java.util.UUID

object TapIdentifierUtil {
    private const val PREFERENCES_NAME = "tap_identifier"
    private const val KEY_INSTALL_UUID = "install_uuid"

    /**
     * Made on first use and kept for as long as the app stays installed.
     */
    @Synchronized
    fun getInstallUUID(): String {
        // The lock keeps two first calls from making and keeping two different ids; apply writes
        // to disk in the background while the id is returned at once.
        val preferences = TapTapKit.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        return preferences.getString(KEY_INSTALL_UUID, null)
            ?: UUID.randomUUID().toString().also {
                preferences.edit().putString(KEY_INSTALL_UUID, it).apply()
            }
    }

    /**
     * A stable id derived from the Android id; empty without one.
     */
    fun getUniqueDeviceId(context: Context): String {
        val androidId = getAndroidID(context)
        if (androidId.isEmpty()) return ""
        // A name-based UUID, so the same Android id always yields the same value.
        return UUID.nameUUIDFromBytes(androidId.toByteArray()).toString()
    }

    @SuppressLint("HardwareIds")
    fun getAndroidID(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
}
