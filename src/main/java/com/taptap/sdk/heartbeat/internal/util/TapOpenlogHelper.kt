/*
 * Sends heartbeat log events to the shared openlog service. That service is looked up by name and
 * obtained once, on first use. If it is not registered or returns another type, the lookup yields
 * null and every report is silently dropped.
 */
package com.taptap.sdk.heartbeat.internal.util

import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog
import com.taptap.sdk.kit.internal.service.TapTapServices

/**
 * Internal helpers for interacting with [ITapOpenlog] service.
 */
internal object TapOpenlogHelper {
    private val openlog: ITapOpenlog? by lazy {
        (TapTapServices.find(
            "TapTapOpenlog"
        )?.execute(
            TapTapKit.context, "obtainOpenlog",
            mapOf(
                "project" to "TapSDKCore",
                "projectVersion" to "4.3.12"
            )
        ) as? ITapOpenlog)
    }

    fun reportBusinessLog(action: String, properties: Map<String, String> = emptyMap()) {
        openlog?.reportBusinessLog(action, properties)
    }

    fun reportTechnicalLog(action: String, properties: Map<String, String> = emptyMap()) {
        // Technical actions get the "heartbeat__" prefix, while business actions are passed on
        // unchanged.
        openlog?.reportTechnicalLog("heartbeat__$action", properties)
    }
}
