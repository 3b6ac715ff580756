/*
 * Reports compliance business events (init, start, cancel, success, fail) to an openlog logger
 * found once through the service registry. Each track method builds a string map with func_name
 * and session_id, merges the caller's params, serializes it to JSON and hands it as "args" to
 * reportBizLog. reportBizLog writes a local log line, then forwards the event only if a logger was
 * obtained.
 */
package com.taptap.sdk.compilance.internal

import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog
import com.taptap.sdk.kit.internal.service.TapTapServices

internal object ComplianceTracker {

    /**
     * Resolved on first use only; if no service is registered or the result is not an ITapOpenlog,
     * this stays null and events are only logged locally.
     */
    private val loggerHelper: ITapOpenlog? by lazy {
        val service = TapTapServices.find("TapTapOpenlog")
        (service?.execute(
            TapTapKit.context,
            "obtainOpenlog",
            mapOf(
                "project" to "TapCompliance",
                "projectVersion" to "4.3.12"
            )
        ) as? ITapOpenlog)
    }

    internal fun trackInit() {
        reportBizLog("init")
    }

    internal fun trackStart(funcName: String, sessionId: String, params: Map<String, String> = emptyMap()) {
        val usedParams = mutableMapOf<String, String>()
        usedParams["func_name"] = funcName
        usedParams["session_id"] = sessionId
        // putAll runs after the fixed keys, so caller params named func_name or session_id replace
        // them.
        usedParams.putAll(params)
        val argJson = TapJson.toJson(usedParams)
        // If serialization returns null, a fixed placeholder string is sent so the event is still
        // reported.
        reportBizLog("start", mapOf("args" to (argJson ?: "json convert error")))
    }

    internal fun trackCancel(funcName: String, sessionId: String, params: Map<String, String> = emptyMap()) {
        val usedParams = mutableMapOf<String, String>()
        usedParams["func_name"] = funcName
        usedParams["session_id"] = sessionId
        usedParams.putAll(params)
        val argJson = TapJson.toJson(usedParams)
        reportBizLog("cancel", mapOf("args" to (argJson ?: "json convert error")))
    }

    internal fun trackSuccess(funcName: String, sessionId: String, params: Map<String, String> = emptyMap()) {
        val usedParams = mutableMapOf<String, String>()
        usedParams["func_name"] = funcName
        usedParams["session_id"] = sessionId
        usedParams.putAll(params)
        val argJson = TapJson.toJson(usedParams)
        reportBizLog("success", mapOf("args" to (argJson ?: "json convert error")))
    }

    internal fun trackFail(
        funcName: String,
        sessionId: String,
        params: Map<String, String> = emptyMap(),
        errorCode: Int? = null,
        errorMessage: String? = null
    ) {
        val usedParams = mutableMapOf<String, String>()
        usedParams["func_name"] = funcName
        usedParams["session_id"] = sessionId
        usedParams.putAll(params)
        // Error fields go in after params, overriding same-named caller entries, and are left out
        // when null; errorCode 1200 becomes "error_code" = "1200".
        errorCode?.let {
            usedParams["error_code"] = it.toString()
        }
        errorMessage?.let {
            usedParams["error_msg"] = it
        }
        val argJson = TapJson.toJson(usedParams)
        reportBizLog("fail", mapOf("args" to (argJson ?: "json convert error")))
    }

    private fun reportBizLog(action: String, paramMap: Map<String, String> = emptyMap()) {
        logInfo("reportBizLog: action=$action, params=$paramMap")
        loggerHelper?.reportBusinessLog(action, paramMap)
    }
}
