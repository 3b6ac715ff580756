/*
 * Test helpers around a MockWebServer: they start it and point the SDK's uploads at it through the
 * tapsdk.server property, script answers, wait for a given request, and decode a body as openlog
 * protobuf or event JSON. Bodies are always read from a clone, so one request can be decoded more
 * than once.
 */
package com.taptap.sdk

import com.taptap.sdk.core.TapTapSdkOptions
import com.taptap.sdk.core.internal.TapTapSdkInner
import com.taptap.sdk.openlog.internal.bean.TapLogGroup
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.protobuf.ProtoBuf
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.robolectric.RuntimeEnvironment

/**
 * A server that answers 200 unless a test enqueues other answers, with the SDK started against it.
 * The SDK's state lives on between tests, so tests pick their requests out by content.
 */
internal fun startSdkAgainstServer(
    options: TapTapSdkOptions = TapTapSdkOptions("client-1", "token-1", 0)
): MockWebServer {
    val server = MockWebServer()
    (server.dispatcher as QueueDispatcher).setFailFast(MockResponse().setResponseCode(200))
    server.start()
    // Set before init so requests made during start already reach this server; TapHttp drops the
    // trailing slash.
    System.setProperty("tapsdk.server", server.url("/").toString())
    TapTapSdkInner.init(RuntimeEnvironment.getApplication(), options)
    return server
}

/**
 * Answers 500 to the first request whose body holds marker, 200 to all others.
 */
internal fun MockWebServer.refuseFirstRequestContaining(marker: String) {
    val refused = AtomicBoolean(false)
    // Replacing the dispatcher drops the queue, so answers enqueued earlier no longer apply.
    dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            // contains is checked first, so non-matching requests don't use up the one refusal;
            // compareAndSet lets only one request win even when several arrive together.
            val refuse = request.body.clone().readUtf8().contains(marker) && refused.compareAndSet(false, true)
            return MockResponse().setResponseCode(if (refuse) 500 else 200)
        }
    }
}

internal fun MockWebServer.awaitRequest(
    path: String,
    timeoutSeconds: Long = 10,
    match: (RecordedRequest) -> Boolean = { true }
): RecordedRequest? {
    // One deadline covers the whole wait; requests with another path or failing match are consumed
    // and lost.
    val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(timeoutSeconds)
    while (true) {
        val left = deadline - System.nanoTime()
        if (left <= 0) return null
        val request = takeRequest(left, TimeUnit.NANOSECONDS) ?: return null
        if (request.path == path && match(request)) return request
    }
}

/**
 * Each log of a protobuf TapLogGroup body as its key/value pairs, in order.
 */
@OptIn(ExperimentalSerializationApi::class)
internal fun RecordedRequest.logs(): List<List<Pair<String, String?>>> =
    ProtoBuf.decodeFromByteArray(TapLogGroup.serializer(), body.clone().readByteArray())
        .logs.map { log -> log.content.map { it.key to it.value } }

/**
 * Parses the JSON array that TapEventLogger posts.
 */
internal fun RecordedRequest.events(): JSONArray = JSONArray(body.clone().readUtf8())
