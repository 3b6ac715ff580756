/*
 * Robolectric tests that fire TapPredefinedEvents calls against a MockWebServer brought up by
 * startSdkAgainstServer, then read the uploaded /event requests back and check each event's name,
 * type and properties. Every test calls start first, which builds the SDK options, optionally with
 * a game version, and sets TapEventLogger.userId. tearDown shuts the server down afterwards.
 * awaitEvent waits for a request holding an event of a given name, so uploads that arrive first
 * with other events are skipped.
 */
package com.taptap.sdk.core

import com.taptap.sdk.awaitRequest
import com.taptap.sdk.core.internal.bean.TapUserDurationBean
import com.taptap.sdk.core.internal.event.TapEventLogger
import com.taptap.sdk.core.internal.event.TapPredefinedEvents
import com.taptap.sdk.events
import com.taptap.sdk.refuseFirstRequestContaining
import com.taptap.sdk.startSdkAgainstServer
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TapPredefinedEventsTest {
    /**
     * Stays null until start runs, which is why tearDown uses a safe call.
     */
    private var server: MockWebServer? = null

    @After
    fun tearDown() {
        server?.shutdown()
    }

    /**
     * Leaving gameVersion null makes the SDK find app_version elsewhere;
     * appVersionFallsBackOnTheManifest relies on this.
     */
    private fun start(gameVersion: String? = null) {
        server = startSdkAgainstServer(TapTapSdkOptions("client-1", "token-1", 0, "store", gameVersion))
        // Set after start so user events carry it as user_id.
        TapEventLogger.userId = "user-1"
    }

    private fun RecordedRequest.eventNamed(name: String): JSONObject? {
        val events = events()
        // optString gives an empty string for an event with no name, so such an event never
        // matches; with no match the result is null.
        return (0 until events.length()).map { events.getJSONObject(it) }.firstOrNull { it.optString("name") == name }
    }

    private fun awaitEvent(name: String): JSONObject? =
        server!!.awaitRequest("/event") { it.eventNamed(name) != null }?.eventNamed(name)

    @Test
    fun userLoginCarriesTheUserAndTheGeneralFields() {
        start(gameVersion = "1.2.0")
        TapPredefinedEvents.trackUserLogin(JSONObject().put("level", 3).put("os", "custom"))

        val event = awaitEvent("user_login")!!
        assertEquals("track", event.getString("type"))
        val properties = event.getJSONObject("properties")
        assertEquals("user-1", properties.getString("user_id"))
        assertEquals(3, properties.getInt("level"))
        // The caller passed os as custom, yet the SDK's own Android value wins, while the caller's
        // level is kept.
        assertEquals("Android", properties.getString("os"))
        assertEquals("4.3.12", properties.getString("sdk_version"))
        assertEquals("1.2.0", properties.getString("app_version"))
        assertEquals("store", properties.getString("channel"))
        assertTrue(properties.getBoolean("automatic"))
    }

    @Test
    fun appVersionFallsBackOnTheManifest() {
        start()
        TapPredefinedEvents.trackDeviceLogin(null)

        assertEquals("3.5", awaitEvent("device_login")!!.getJSONObject("properties").getString("app_version"))
    }

    @Test
    fun purchaseIsSentAsCharge() {
        start()
        // A purchase goes out under the name charge with its fields renamed, for example gems as
        // product and alipay as payment, and is not flagged automatic.
        TapPredefinedEvents.trackPurchasedEvent(TapTapPurchasedEvent("order-1", "gems", 600, "CNY", "alipay"))

        val properties = awaitEvent("charge")!!.getJSONObject("properties")
        assertEquals("order-1", properties.getString("order_id"))
        assertEquals("gems", properties.getString("product"))
        assertEquals(600, properties.getLong("amount"))
        assertEquals("CNY", properties.getString("currency_type"))
        assertEquals("alipay", properties.getString("payment"))
        assertFalse(properties.getBoolean("automatic"))
    }

    @Test
    fun playTimeUnderASecondIsNotSent() {
        start()
        // Play time is sent as whole seconds rounded down: 999 is under a second and is dropped,
        // while 2500 becomes 2.
        TapPredefinedEvents.trackDevicePlayGame(999)
        TapPredefinedEvents.trackDevicePlayGame(2500)
        // Each list entry becomes its own play_game event: user-2 with 500 is dropped, and user-3
        // with 3000 is sent as 3.
        TapPredefinedEvents.trackUserPlayGame(listOf(TapUserDurationBean("user-2", 500), TapUserDurationBean("user-3", 3000)))

        // Device and user play times arrive as two separate uploads, with the device upload first.
        val device = server!!.awaitRequest("/event")!!.events()
        assertEquals(1, device.length())
        assertEquals(2, device.getJSONObject(0).getJSONObject("properties").getInt("duration"))
        val user = server!!.awaitRequest("/event")!!.events()
        assertEquals(1, user.length())
        assertEquals("play_game", user.getJSONObject(0).getString("name"))
        assertEquals("user-3", user.getJSONObject(0).getJSONObject("properties").getString("user_id"))
        assertEquals(3, user.getJSONObject(0).getJSONObject("properties").getInt("duration"))
    }

    @Test
    fun userEventWithoutUserIdIsStillSent() {
        start()
        TapEventLogger.userId = null
        TapPredefinedEvents.userInitialise(JSONObject().put("vip", true))

        // Waits for the request whose first event has type user_initialise.
        val request = server!!.awaitRequest("/event") { it.events().getJSONObject(0).getString("type") == "user_initialise" }
        val properties = request!!.events().getJSONObject(0).getJSONObject("properties")
        assertTrue(properties.getBoolean("vip"))
        // With no user id, the key is left out and the event is still uploaded.
        assertFalse(properties.has("user_id"))
    }

    @Test
    fun refusedEventIsSentLaterUnchanged() {
        start()
        server!!.refuseFirstRequestContaining("first_clear")
        TapPredefinedEvents.deviceAdd(JSONObject().put("stage", "first_clear"))
        // The first upload, holding the deviceAdd event, is refused, so the event stays queued.
        val refused = server!!.awaitRequest("/event")!!.events().getJSONObject(0)

        TapPredefinedEvents.deviceUpdate(null)
        val resent = server!!.awaitRequest("/event")!!.events()
        // The next upload carries the refused event first, then the deviceUpdate event.
        assertEquals(2, resent.length())
        // The matching uuid and time show that the queued event is sent again as stored, not
        // rebuilt.
        assertEquals(refused.getString("uuid"), resent.getJSONObject(0).getString("uuid"))
        assertEquals(refused.getLong("time"), resent.getJSONObject(0).getLong("time"))
        assertEquals("first_clear", resent.getJSONObject(0).getJSONObject("properties").getString("stage"))
    }
}
