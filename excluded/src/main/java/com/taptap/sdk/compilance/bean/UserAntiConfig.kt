/*
 * Decodes four optional sections keyed real_name, anti_addiction, content_rating_check and local,
 * where content_rating_check fills ageCheckResult; any absent key leaves its property null.
 */
package com.taptap.sdk.compilance.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class UserAntiConfig(
    @SerialName("real_name")
    val realNameState: UserState? = null,
    @SerialName("anti_addiction")
    val antiAddiction: AntiPolicy? = null,
    @SerialName("content_rating_check")
    val ageCheckResult: AgeCheckResult? = null,
    @SerialName("local")
    val local: Local? = null
)
