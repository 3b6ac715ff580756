/*
 * Tests the openlog service end to end: loggers obtained through the obtainOpenlog call, business
 * logs posted to /putrecords/tds/tapsdk, technical logs posted to /putrecords/tds/tapsdk-apm, a
 * refused upload sent again, and the host chosen by region and the rnd flag. regionType and
 * rndEnvironment live on shared objects, so setUp forces region 0 and tearDown puts both back.
 * This keeps hostFollowsRegionUnlessRnd from leaking into the other tests.
 */
package com.taptap.sdk.openlog

import com.taptap.sdk.awaitRequest
import com.taptap.sdk.compilance.internal.ComplianceTracker
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog
import com.taptap.sdk.kit.internal.service.TapTapServices
import com.taptap.sdk.logs
import com.taptap.sdk.refuseFirstRequestContaining
import com.taptap.sdk.openlog.internal.TapOpenlogInner
import com.taptap.sdk.openlog.internal.log.business.TapLogBusinessQueue
import com.taptap.sdk.openlog.internal.log.technology.TapLogTechnologyQueue
import com.taptap.sdk.startSdkAgainstServer
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TapOpenlogTest {
    private lateinit var server: MockWebServer

    @Before
    fun setUp() {
        server = startSdkAgainstServer()
        TapOpenlogInner.regionType = 0
    }

    @After
    fun tearDown() {
        TapTapKit.rndEnvironment = false
        TapOpenlogInner.regionType = 0
        server.shutdown()
    }

    /**
     * The safe cast turns any result that is not an ITapOpenlog into null, which
     * unknownOrEmptyProjectGetsNoLogger checks.
     */
    private fun openlog(project: String): ITapOpenlog? =
        TapTapServices.find("TapTapOpenlog")!!.execute(
            TapTapKit.context, "obtainOpenlog", mapOf("project" to project, "projectVersion" to "1.0")
        ) as? ITapOpenlog

    private fun MockWebServer.awaitLog(path: String, action: String): RecordedRequest? =
        awaitRequest(path) { request -> request.logs().any { ("action" to action) in it } }

    @Test
    fun businessLogIsUploadedWithTheCallersProperties() {
        // The properties include their own action x, yet the log is still found under action
        // open_shop.
        openlog("TapSDKCore")!!.reportBusinessLog("open_shop", mapOf("shop" to "main", "action" to "x"))

        val request = server.awaitLog("/putrecords/tds/tapsdk", "open_shop")
        assertNotNull(request)
        assertEquals("client-1", request!!.getHeader("X-Client-Id"))
        // single fails the test if no log, or more than one, in the request has this action.
        val log = request.logs().single { ("action" to "open_shop") in it }.toMap()
        assertEquals("main", log["shop"])
        assertEquals("TapSDKCore", log["tapsdk_project"])
        assertEquals("Android", log["os"])
    }

    @Test
    fun complianceFailIsReportedWithItsArguments() {
        ComplianceTracker.trackFail("verify", "session-9", errorCode = 1100, errorMessage = "too young")

        val log = server.awaitLog("/putrecords/tds/tapsdk", "fail")!!.logs().single { ("action" to "fail") in it }.toMap()
        assertEquals("TapCompliance", log["tapsdk_project"])
        // args arrives as JSON text, and the error code 1100 inside it arrives as the string 1100.
        val args = JSONObject(log["args"]!!)
        assertEquals("session-9", args.getString("session_id"))
        assertEquals("1100", args.getString("error_code"))
        assertEquals("too young", args.getString("error_msg"))
    }

    @Test
    fun technologyLogsInRegionZeroAreSentOnlyForPayment() {
        openlog("TapCompliance")!!.reportTechnicalLog("compliance_tech", mapOf("k" to "v"))
        openlog("TapPayment")!!.reportTechnicalLog("pay_tech", mapOf("k" to "v"))

        // In region 0 only the TapPayment technical log is sent; the TapCompliance one never
        // appears in the apm request.
        val logs = server.awaitRequest("/putrecords/tds/tapsdk-apm")!!.logs()
        assertEquals(1, logs.size)
        assertEquals("action" to "pay_tech", logs[0].first { it.first == "action" })
        // args is the log's last key and holds the caller's map as JSON text.
        assertEquals("args" to """{"k":"v"}""", logs[0].last())
    }

    @Test
    fun failedUploadKeepsTheLogForTheNextUpload() {
        server.refuseFirstRequestContaining("kept")
        openlog("TapSDKCore")!!.reportBusinessLog("kept", emptyMap())
        assertNotNull(server.awaitLog("/putrecords/tds/tapsdk", "kept"))

        // flush sends the still-stored kept log again.
        TapLogBusinessQueue.flush()
        assertNotNull(server.awaitLog("/putrecords/tds/tapsdk", "kept"))
        // Waiting for an empty task on the queue's single thread lets earlier queued work finish
        // before the store is read, and the store should then be empty.
        TapLogBusinessQueue.singleThreadExecutor.submit {}.get()
        assertEquals(emptyList<Any>(), TapLogBusinessQueue.store.read())
    }

    @Test
    fun hostFollowsRegionUnlessRnd() {
        // Region 0 gives the cn host and region 1 the io host, and the rnd flag overrides the
        // region for both queues.
        assertEquals("openlog-cn.example", TapLogBusinessQueue.getHost())
        TapOpenlogInner.regionType = 1
        assertEquals("openlog-io.example", TapLogBusinessQueue.getHost())
        assertEquals("openlog-io.example", TapLogTechnologyQueue.getHost())
        TapTapKit.rndEnvironment = true
        assertEquals("openlog-rnd.example", TapLogBusinessQueue.getHost())
        assertEquals("openlog-rnd.example", TapLogTechnologyQueue.getHost())
    }

    @Test
    fun unknownOrEmptyProjectGetsNoLogger() {
        assertNull(openlog("TapUnknown"))
        assertNull(openlog(""))
    }
}
