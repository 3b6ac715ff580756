/*
 * Serializable pair of allow and reject tips; absent fields decode as null.
 */
package com.taptap.sdk.compilance.bean

import kotlinx.serialization.Serializable

@Serializable
internal data class UITipsText(
    val allow: TipsDesc? = null,
    val reject: TipsDesc? = null
)
