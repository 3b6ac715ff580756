/*
 * Holds one key-value pair in a log record's content list; value may be null.
 */
package com.taptap.sdk.openlog.internal.bean

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class TapLogContent(

    @ProtoNumber(1)
    var key: String = "",

    @ProtoNumber(2)
    var value: String? = null
): java.io.Serializable
