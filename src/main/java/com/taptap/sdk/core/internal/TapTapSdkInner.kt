/*
 * Starts the SDK: it keeps the game's options, stores the application context for every module,
 * then registers and initialises the openlog and heartbeat services in turn, each with the same
 * client id, token and region.
 */
package com.taptap.sdk.core.internal

import android.content.Context
import com.taptap.sdk.core.TapTapSdkOptions
import com.taptap.sdk.heartbeat.internal.service.TapHeartbeatService
import com.taptap.sdk.kit.TapTapSdkBaseOptions
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.service.TapTapServices
import com.taptap.sdk.openlog.internal.service.TapOpenlogService

object TapTapSdkInner {

    /**
     * Read by TapEventLogger when it picks an upload host; reading it before init throws.
     */
    lateinit var sdkOptions: TapTapSdkOptions

    /**
     * The SDK's start. Openlog is initialised first, since the other services log through it.
     */
    fun init(context: Context, options: TapTapSdkOptions) {
        sdkOptions = options
        TapTapKit.context = context.applicationContext
        val baseOptions = TapTapSdkBaseOptions(options.clientId, options.clientToken, options.region)
        listOf(TapOpenlogService(), TapHeartbeatService()).forEach { service ->
            TapTapServices.register(service)
            service.init(TapTapKit.context, baseOptions, null)
        }
    }
}
