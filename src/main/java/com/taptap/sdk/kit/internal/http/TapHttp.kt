/*
 * Sends one POST over HttpURLConnection and reduces the outcome to a Boolean, which the event and
 * openlog uploads use to decide whether to drop what they sent.
 */
package com.taptap.sdk.kit.internal.http

import com.taptap.sdk.kit.internal.TapLogger
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object TapHttp {
    private const val TAG = "TapHttp"

    /**
     * When set (say http://127.0.0.1:8080), this system property takes the place of
     * https://<host> in every request; the path stays.
     */
    private const val SERVER_PROPERTY = "tapsdk.server"
    private const val TIMEOUT_MILLIS = 15_000

    /**
     * POSTs body to https://<host>/<path>. True on a 2xx answer; any other answer or a network
     * failure gives false.
     */
    fun post(
        host: String,
        path: String,
        body: ByteArray,
        contentType: String,
        headers: Map<String, String> = emptyMap()
    ): Boolean {
        val server = System.getProperty(SERVER_PROPERTY)?.trimEnd('/') ?: "https://$host"
        var connection: HttpURLConnection? = null
        return try {
            connection = URL("$server/$path").openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            connection.setRequestProperty("Content-Type", contentType)
            headers.forEach { (key, value) -> connection.setRequestProperty(key, value) }
            // use closes the stream after writing; reading responseCode then completes the request
            // and waits for the answer.
            connection.outputStream.use { it.write(body) }
            val code = connection.responseCode
            TapLogger.logd(TAG, "POST $path answered $code")
            code in 200..299
        } catch (e: IOException) {
            TapLogger.loge(TAG, "POST $path failed", e)
            false
        } finally {
            // finally runs on success, on failure and on any other exception, so each connection
            // is released.
            connection?.disconnect()
        }
    }
}
