/*
 * Wraps a list of TapLog entries as protobuf field 1, defaulting to an empty list.
 */
package com.taptap.sdk.openlog.internal.bean

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
internal data class TapLogGroup(
    @ProtoNumber(1) // 字段编号
    var logs: List<TapLog> = arrayListOf(),
)
