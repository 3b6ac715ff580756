/*
 * Counts success as every kept item being sent: after the calls, the test polls the event store
 * and both openlog stores until all are empty or 30 seconds pass.
 */
package com.callezo.homeless2

import com.taptap.sdk.core.TapTapPurchasedEvent
import com.taptap.sdk.core.TapTapSdkOptions
import com.taptap.sdk.core.internal.TapTapSdkInner
import com.taptap.sdk.core.internal.event.TapEventLogger
import com.taptap.sdk.core.internal.event.TapPredefinedEvents
import com.taptap.sdk.kit.internal.service.TapTapServices
import com.taptap.sdk.openlog.internal.log.business.TapLogBusinessQueue
import com.taptap.sdk.openlog.internal.log.technology.TapLogTechnologyQueue
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The game's part: starts the SDK, names the player, logs a few events, logs in through the
 * heartbeat and waits until the uploads are done. Run it against the stub server:
 * mvn -B test -Dtest=GameExample -Dtapsdk.server=http://127.0.0.1:8080
 */
@RunWith(RobolectricTestRunner::class)
class GameExample {

    @Test
    fun play() {
        val context = RuntimeEnvironment.getApplication()
        TapTapSdkInner.init(context, TapTapSdkOptions("example-client", "example-token", 0, channel = "example"))
        // logEventInner takes userId at call time, so it is set before any event is logged.
        TapEventLogger.userId = "player-1"

        TapPredefinedEvents.deviceInitialise(null)
        TapPredefinedEvents.userInitialise(JSONObject().put("nickname", "Wanderer"))
        // !! fails the test at once if init registered no service under that name.
        TapTapServices.find("TapTapHeartbeat")!!.execute(context, "login", mapOf("openId" to "open-player-1"))
        TapPredefinedEvents.trackUserLogin(null)
        TapPredefinedEvents.trackPurchasedEvent(TapTapPurchasedEvent("order-1", "starter_pack", 600, "CNY", "wallet"))
        TapPredefinedEvents.trackDevicePlayGame(65_000)

        // Items leave a store only after a 2xx answer, so a refused upload keeps pending above
        // zero and the loop runs to the deadline, failing the assert.
        val deadline = System.currentTimeMillis() + 30_000
        var pending: Int
        do {
            // Sleeping first gives the background threads time to post before the first count.
            Thread.sleep(500)
            pending = listOf(TapEventLogger.store, TapLogBusinessQueue.store, TapLogTechnologyQueue.store)
                .sumOf { it.read().size }
        } while (pending > 0 && System.currentTimeMillis() < deadline)
        println("GameExample: uploads left unsent: $pending")
        assertEquals(0, pending)
    }
}
