/*
 * Wraps Android's Log, turning a null message into empty text.
 */
package com.taptap.sdk.kit.internal

import android.util.Log

object TapLogger {

    fun logv(tag: String?, message: String?) {
        Log.v(tag, message.orEmpty())
    }

    fun logd(tag: String?, message: String?) {
        Log.d(tag, message.orEmpty())
    }

    fun logd(tag: String?, throwable: Throwable?) {
        Log.d(tag, throwable?.message.orEmpty(), throwable)
    }

    fun logi(tag: String?, message: String?) {
        Log.i(tag, message.orEmpty())
    }

    /**
     * The message wins; without one the throwable's own message is used, so loge(TAG, e = e) logs
     * e.message.
     */
    fun loge(tag: String?, message: String? = null, e: Throwable? = null) {
        Log.e(tag, message ?: e?.message.orEmpty(), e)
    }
}
