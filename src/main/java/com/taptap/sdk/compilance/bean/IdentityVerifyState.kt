/*
 * Mutable verification result read from the JSON keys status, anti_addiction_token and age_limit;
 * missing keys default to failed, an empty token and zero.
 */
package com.taptap.sdk.compilance.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IdentityVerifyState(
    @SerialName("status")
    var verifyState: String = "failed",
    @SerialName("anti_addiction_token")
    var accessToken: String = "",
    @SerialName("age_limit")
    var ageLimit: Int = 0
)
