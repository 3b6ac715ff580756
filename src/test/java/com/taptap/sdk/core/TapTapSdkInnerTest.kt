/*
 * Checks what one SDK start leaves behind: the options object kept by identity, the kit context
 * set to the Robolectric application, the openlog and heartbeat services registered, and openlog
 * initialised with the client id.
 */
package com.taptap.sdk.core

import com.taptap.sdk.core.internal.TapTapSdkInner
import com.taptap.sdk.heartbeat.internal.service.TapHeartbeatService
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.service.TapTapServices
import com.taptap.sdk.openlog.internal.TapOpenlogInner
import com.taptap.sdk.openlog.internal.service.TapOpenlogService
import com.taptap.sdk.startSdkAgainstServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TapTapSdkInnerTest {

    @Test
    fun initKeepsOptionsAndStartsTheServices() {
        val options = TapTapSdkOptions("client-1", "token-1", 0, channel = "store")
        // The server is shut down at once, because only the state left by initialisation is
        // checked.
        startSdkAgainstServer(options).shutdown()

        assertSame(options, TapTapSdkInner.sdkOptions)
        assertSame(RuntimeEnvironment.getApplication(), TapTapKit.context)
        assertTrue(TapTapServices.find("TapTapOpenlog") is TapOpenlogService)
        assertTrue(TapTapServices.find("TapTapHeartbeat") is TapHeartbeatService)
        // This start registers no login service, so looking it up gives null.
        assertNull(TapTapServices.find("TapTapLogin"))
        assertTrue(TapOpenlogInner.isInitialized())
        assertEquals("client-1", TapOpenlogInner.clientId)
    }
}
