/*
 * Holds one log record: a timestamp plus its key-value contents, encoded as protobuf.
 */
package com.taptap.sdk.openlog.internal.bean

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class TapLog(

    //时间戳
    @Required
    @ProtoNumber(1)
    var time: Int = 0,
    //日志内容
    @ProtoNumber(2)
    var content: MutableList<TapLogContent> = arrayListOf()
): java.io.Serializable
