/*
 * Holds one tracked event: a type, an optional name, a random UUID, a creation time and a JSON
 * property bag. Events sort by creation time, while equality and hashing use the identity fields
 * and leave properties out. Java serialization goes through SerializationProxy: writeReplace
 * stores properties as a JSON string, and the proxy's readResolve rebuilds the event through the
 * private constructor, keeping the stored UUID and time.
 */
package com.taptap.sdk.core.internal.event

import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.store.ITapData
import java.io.ObjectStreamException
import java.io.Serializable
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

class TapEventBean: ITapData<TapEventBean> {

    val eventType: String
    val eventName: String?

    val eventUUID: String

    val timeMillis: Long

    var properties: JSONObject

    /**
     * 序列化和反序列化使用
     */
    private constructor(eventType: String,
                        eventName: String?,
                        eventUUID: String,
                        timeMillis: Long,
                        jsonString: String){
        this.eventType = eventType
        this.eventName = eventName
        this.eventUUID = eventUUID
        this.timeMillis = timeMillis
        // Bad stored JSON does not fail deserialization: properties becomes an empty object and
        // the error is logged.
        try {
            this.properties = JSONObject(jsonString)
        } catch (e: Exception) {
            this.properties = JSONObject()
            TapLogger.logd(TAG, e)
        }
    }

    /**
     * 调用者使用
     */
    constructor(eventType: String, eventName: String?, properties: JSONObject?){
        this.eventType = eventType
        this.eventName = eventName
        // Each new event gets a fresh UUID and the current wall-clock time, so two events built
        // from the same arguments are never equal.
        this.eventUUID = UUID.randomUUID().toString()
        this.timeMillis = System.currentTimeMillis()
        // A null argument becomes an empty object, so properties is never null.
        this.properties = properties ?: JSONObject()
    }

    override fun compareTo(other: TapEventBean): Int {
        // Orders by creation time only, so two distinct events from the same millisecond compare
        // as 0 even though equals returns false.
        return timeMillis.compareTo(other.timeMillis)
    }

    override fun toString(): String {
        // Returns only the properties JSON, without type, name, UUID or time.
        return properties.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TapEventBean

        // properties is not compared, so changing it never alters equality or the hash.
        if (eventType != other.eventType) return false
        if (eventName != other.eventName) return false
        if (eventUUID != other.eventUUID) return false
        if (timeMillis != other.timeMillis) return false

        return true
    }

    override fun hashCode(): Int {
        // Must agree with equals(): built from the same fields
        var result = eventType.hashCode()
        result = 31 * result + (eventName?.hashCode() ?: 0)
        result = 31 * result + eventUUID.hashCode()
        result = 31 * result + timeMillis.hashCode()
        return result
    }

    /**
     * 将数据转化成可以序列化的内容
     */
    @Throws(ObjectStreamException::class)
    private fun writeReplace(): Any {
        // Serialization writes this proxy in place of the event, with properties flattened to its
        // JSON string.
        return SerializationProxy(
            this.eventType,
            this.eventName,
            this.eventUUID,
            this.timeMillis,
            this.properties.toString()
        )
    }


    class SerializationProxy(eventType: String,
                             eventName: String?,
                             eventUUID: String,
                             timeMillis: Long,
                             jsonString: String): Serializable{
        companion object{
            /**
             * Fixed version ID: changing it makes proxies serialized earlier fail to deserialize.
             */
            private const val serialVersionUID: Long = 20230323002L
        }


        val eventType: String
        val eventName: String?

        val eventUUID: String

        val timeMillis: Long

        val jsonString: String

        init {
            this.eventType = eventType
            this.eventName = eventName
            this.eventUUID = eventUUID
            this.timeMillis = timeMillis
            this.jsonString = jsonString;
        }

        @Throws(JSONException::class,ObjectStreamException::class)
        private fun readResolve(): Any {
            // Goes through the private constructor so the restored event keeps its stored UUID and
            // time instead of getting new ones.
            return TapEventBean(this.eventType,this.eventName,this.eventUUID,this.timeMillis,this.jsonString)
        }

    }

    companion object {
        private const val TAG = "TapEventBean"
    }
}
