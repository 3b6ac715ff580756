/*
 * Turns each logged event into a TapEventBean, keeps it in a file-backed TapDataStore and posts
 * every kept event as one JSON array. Callers only build the parameters; adding the user, the
 * general fields, storing and uploading all run in order on one background thread, so uploads
 * never overlap. The upload host follows the region in TapTapSdkInner.sdkOptions, which must be
 * set first.
 */
package com.taptap.sdk.core.internal.event

import com.taptap.sdk.core.internal.TapTapSdkInner
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.http.TapHttp
import com.taptap.sdk.kit.internal.store.TapDataStore
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds each event, keeps it and uploads what is kept. Events stay kept until an upload of them is
 * answered with 2xx.
 */
object TapEventLogger {
    private const val TAG = "TapEventLogger"

    private const val URL_PATH = "event"
    private const val HOST_CN = "event-cn.example"
    private const val HOST_IO = "event-io.example"

    /**
     * The current user, put on each event that names none.
     */
    @Volatile
    var userId: String? = null

    /**
     * One thread keeps the store add and the upload of each event in call order.
     */
    internal val singleThreadExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    internal val store by lazy { TapDataStore<TapEventBean>("TapEvent") }

    /**
     * Only logs an error; the caller goes on either way.
     */
    fun validateUserId(methodName: String) {
        if (userId.isNullOrEmpty()) {
            TapLogger.loge(TAG, "$methodName: no user id is set")
        }
    }

    /**
     * @param automatic true for an event the SDK logs by itself
     */
    fun logEventInner(
        type: TapEventType,
        name: String?,
        automatic: Boolean,
        properties: JSONObject?,
        userId: String? = this.userId
    ) {
        // The default userId is read on the caller's thread at the call, so a later change to
        // userId doesn't reach an event already logged.
        val parameters = JSONObject()
        parameters.putProperties(properties)
        singleThreadExecutor.execute {
            try {
                parameters.putProperty("user_id", userId)
                parameters.putProperty("automatic", automatic)
                TapEventParameterKit.fillingGeneralParameter(TapTapKit.context, parameters)
                store.add(TapEventBean(type.type, name, parameters))
                // Sends this event together with any left over from an earlier failed upload.
                upload()
            } catch (e: Exception) {
                TapLogger.loge(TAG, e = e)
            }
        }
    }

    private fun upload() {
        val events = store.read()
        if (events.isEmpty()) return
        val body = JSONArray()
        events.forEach {
            body.put(
                JSONObject()
                    .put("type", it.eventType)
                    .put("name", it.eventName)
                    .put("uuid", it.eventUUID)
                    .put("time", it.timeMillis)
                    .put("properties", it.properties)
            )
        }
        // Region 1 picks HOST_IO; 0 or any other value picks HOST_CN.
        val host = if (TapTapSdkInner.sdkOptions.region == 1) HOST_IO else HOST_CN
        if (TapHttp.post(host, URL_PATH, body.toString().toByteArray(), "application/json")) {
            // Drops only the events just sent; on a failed post all stay, e.g. three kept events
            // go out again with the next event.
            store.remove(events)
        }
    }
}
