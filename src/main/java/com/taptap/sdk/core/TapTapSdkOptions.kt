package com.taptap.sdk.core

/**
 * The options the game starts the SDK with.
 *
 * @property region 0 for mainland China, 1 for overseas
 * @property gameVersion when null or empty, the app's versionName is reported
 */
data class TapTapSdkOptions(
    val clientId: String,
    val clientToken: String,
    val region: Int,
    val channel: String? = null,
    val gameVersion: String? = null,
)
