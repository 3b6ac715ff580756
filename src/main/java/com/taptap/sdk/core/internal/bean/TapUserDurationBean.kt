/*
 * Serializable pair of a required user ID and that user's duration, which defaults to zero when
 * omitted.
 */
package com.taptap.sdk.core.internal.bean

import kotlinx.serialization.Serializable

@Serializable
data class TapUserDurationBean(
    var userId: String,
    var duration: Long = 0
)
