/*
 * Serializable record of one device-wide duration, defaulting to -1, plus a mutable, initially
 * empty list of per-user durations.
 */
package com.taptap.sdk.core.internal.bean

import kotlinx.serialization.Serializable

@Serializable
internal data class TapPlayGameDurationBean(
    var deviceDuration: Long = -1L,
    var userDuration: MutableList<TapUserDurationBean> = mutableListOf()
)
