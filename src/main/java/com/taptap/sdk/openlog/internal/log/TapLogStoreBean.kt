/*
 * Wraps a TapLog with an action, a timestamp and a uuid as storable ITapData, ordered by
 * timeMillis.
 */
package com.taptap.sdk.openlog.internal.log

import com.taptap.sdk.kit.internal.store.ITapData
import com.taptap.sdk.openlog.internal.bean.TapLog
import kotlinx.serialization.Serializable

@Serializable
internal data class TapLogStoreBean(
    val action: String,
    val timeMillis: Long,
    val uuid: String,
    val log: TapLog,
) : ITapData<TapLogStoreBean> {

    override fun compareTo(other: TapLogStoreBean): Int {
        // Oldest first: a bean at 1000 ms sorts before one at 2000 ms, and equal times compare as
        // 0 even when the uuids differ.
        return timeMillis.compareTo(other.timeMillis)
    }


    companion object {
        private const val TAG = "TapLogBean"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TapLogStoreBean

        if (action != other.action) return false
        if (timeMillis != other.timeMillis) return false
        // The log payload is never compared, so two beans with the same action, time and uuid are
        // equal whatever their logs hold.
        if (uuid != other.uuid) return false


        return true
    }

    override fun hashCode(): Int {
        var result = action.hashCode()
        result = 31 * result + timeMillis.hashCode()
        result = 31 * result + uuid.hashCode()
        return result
    }

    override fun toString(): String {
        return "TapLogStoreBean(action=$action, timeMillis=$timeMillis, uuid=$uuid, log=$log)"
    }

}
