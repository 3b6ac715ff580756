/*
 * Drives the heartbeat service through its string-keyed execute calls and watches the mock server
 * for heartbeat logs on /putrecords/tds/tapsdk. setUp starts the SDK and finds the service in the
 * TapTapServices registry. tearDown turns heartbeat back on before shutting the server, so a test
 * that disabled it does not leave it off for the next one.
 */
package com.taptap.sdk.heartbeat

import com.taptap.sdk.awaitRequest
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.service.ITapAutoService
import com.taptap.sdk.kit.internal.service.TapTapServices
import com.taptap.sdk.logs
import com.taptap.sdk.startSdkAgainstServer
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TapHeartbeatServiceTest {
    private lateinit var server: MockWebServer
    private lateinit var heartbeat: ITapAutoService

    @Before
    fun setUp() {
        server = startSdkAgainstServer()
        heartbeat = TapTapServices.find("TapTapHeartbeat")!!
    }

    @After
    fun tearDown() {
        execute("enable", mapOf("enable" to true))
        server.shutdown()
    }

    private fun execute(method: String, parameters: Map<String, Any?> = emptyMap()) =
        heartbeat.execute(TapTapKit.context, method, parameters)

    private fun awaitBeatOf(openId: String, timeoutSeconds: Long = 10) =
        server.awaitRequest("/putrecords/tds/tapsdk", timeoutSeconds) { request ->
            request.logs().any { ("action" to "heartbeat") in it && ("open_id" to openId) in it }
        }

    @Test
    fun loginSendsABeatWithTheUser() {
        // isStart answers with the text true or false, not a Boolean.
        assertEquals("true", execute("isStart"))
        // The game user id is set before login so the beat sent on login carries it.
        execute("setGameUserId", mapOf("gameUserId" to "hero-7"))
        execute("login", mapOf("openId" to "open-1"))

        val beat = awaitBeatOf("open-1")!!.logs().first { ("open_id" to "open-1") in it }.toMap()
        assertEquals("hero-7", beat["game_user_id"])
        assertEquals("TapSDKCore", beat["tapsdk_project"])
    }

    @Test
    fun disabledHeartbeatSendsNoBeats() {
        execute("enable", mapOf("enable" to false))
        assertEquals("false", execute("isStart"))

        execute("login", mapOf("openId" to "open-2"))
        // Two seconds keeps the test short; null here means no beat arrived within that window.
        assertNull(awaitBeatOf("open-2", timeoutSeconds = 2))
    }

    @Test
    fun unknownMethodAnswersNull() {
        assertNull(execute("restart"))
    }
}
