/*
 * Each project's value is its name as text.
 */
package com.taptap.sdk.kit.internal.openlog

/**
 * The SDK projects that may have an openlog logger.
 */
enum class TapSdkProject(val value: String) {
    TapSDKCore("TapSDKCore"),
    TapCompliance("TapCompliance"),
    TapPayment("TapPayment"),
}
