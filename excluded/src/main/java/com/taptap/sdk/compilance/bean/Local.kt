/*
 * Serializable wrapper that reads the JSON key time_range into an optional TimeRangeConfig, which
 * stays null when the key is missing.
 */
package com.taptap.sdk.compilance.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Local(
    @SerialName("time_range")
    val timeRange: TimeRangeConfig? = null
)
