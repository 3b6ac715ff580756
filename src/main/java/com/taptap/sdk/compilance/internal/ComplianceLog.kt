/*
 * Sends the compliance module's info messages to logcat under one tag.
 */
package com.taptap.sdk.compilance.internal

import com.taptap.sdk.kit.internal.TapLogger

private const val TAG = "TapCompliance"

internal fun logInfo(message: String) {
    TapLogger.logi(TAG, message)
}
