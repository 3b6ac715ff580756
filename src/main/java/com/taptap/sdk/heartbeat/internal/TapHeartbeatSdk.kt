/*
 * Runs the heartbeat: a single-thread scheduler posts a business log through TapOpenlogHelper at
 * once and then every 60 seconds, plus an extra one on each login while running. Start and stop
 * hold the object's lock and treat a non-null beats as running; init starts it only once, and
 * enable can stop or restart the series at any time. Each beat reads the latest ids from the
 * setters, so a change shows from the next beat on.
 */
package com.taptap.sdk.heartbeat.internal

import android.content.Context
import com.taptap.sdk.heartbeat.internal.util.TapOpenlogHelper
import com.taptap.sdk.kit.ITapTapOptionsInternal
import com.taptap.sdk.kit.TapTapSdkBaseOptions
import com.taptap.sdk.kit.internal.TapLogger
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Sends a beat when the heartbeat starts and on each login, then one each interval, while it is
 * enabled.
 */
internal object TapHeartbeatSdk {
    private const val TAG = "TapHeartbeatSdk"
    private const val INTERVAL_SECONDS = 60L

    private val initialized = AtomicBoolean(false)
    private val scheduler = Executors.newSingleThreadScheduledExecutor()
    private var beats: ScheduledFuture<*>? = null

    @Volatile
    private var enabled = true

    @Volatile
    private var openId: String? = null

    @Volatile
    private var gameUserId: String? = null

    @Volatile
    private var gaid: String? = null

    @Volatile
    private var oaid: String? = null

    @Volatile
    private var extraParams: String? = null

    fun initializeIfNotInitialized(
        context: Context,
        baseOptions: TapTapSdkBaseOptions,
        options: ITapTapOptionsInternal?
    ) {
        // compareAndSet lets only the first call start; if disabled then, a later enable(true)
        // starts it, since initialized is already true.
        if (initialized.compareAndSet(false, true) && enabled) {
            start()
        }
    }

    @Synchronized
    fun enable(enable: Boolean) {
        enabled = enable
        // Before init, enable(true) only records the flag and the first init starts the beats.
        if (!enable) {
            stop()
        } else if (initialized.get()) {
            start()
        }
    }

    fun login(openId: String?) {
        this.openId = openId
        if (isStart()) {
            // Queued on the scheduler, so this beat never runs alongside a periodic one and
            // already carries the new openId.
            scheduler.execute(::beat)
        }
    }

    fun logout() {
        openId = null
    }

    fun setGameUserId(gameUserId: String?) {
        this.gameUserId = gameUserId
    }

    fun setGAID(gaid: String?) {
        this.gaid = gaid
    }

    fun setOAID(oaid: String?) {
        this.oaid = oaid
    }

    fun setExtraParams(extraParams: String) {
        this.extraParams = extraParams
    }

    @Synchronized
    fun isStart(): Boolean {
        return beats != null
    }

    @Synchronized
    private fun start() {
        // A second start must not schedule a second series.
        if (beats != null) return
        TapOpenlogHelper.reportTechnicalLog("start")
        // Delay 0 sends the first beat now; at fixed rate a slow beat delays the next rather than
        // overlapping it.
        beats = scheduler.scheduleAtFixedRate(::beat, 0, INTERVAL_SECONDS, TimeUnit.SECONDS)
    }

    @Synchronized
    private fun stop() {
        val running = beats ?: return
        // false lets a beat already running finish; no later ones start.
        running.cancel(false)
        beats = null
        TapOpenlogHelper.reportTechnicalLog("stop")
    }

    /**
     * A failure is only logged, so that the next beats still run.
     */
    private fun beat() {
        try {
            // Only set values become keys; e.g. after logout the beat has no open_id.
            val properties = mutableMapOf<String, String>()
            openId?.let { properties["open_id"] = it }
            gameUserId?.let { properties["game_user_id"] = it }
            gaid?.let { properties["gaid"] = it }
            oaid?.let { properties["oaid"] = it }
            extraParams?.let { properties["extra_params"] = it }
            TapOpenlogHelper.reportBusinessLog("heartbeat", properties)
        } catch (e: Exception) {
            TapLogger.loge(TAG, e = e)
        }
    }
}
