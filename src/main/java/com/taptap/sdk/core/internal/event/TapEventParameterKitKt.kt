package com.taptap.sdk.core.internal.event

import org.json.JSONObject

/**
 * Returns the nested object under key, creating and inserting an empty one when the key is absent,
 * so writes to the result land in this object. Throws if the key holds any other type.
 */
@Throws(Exception::class)
fun JSONObject.obtainJSONObject(key: String): JSONObject {
    return if (this.has(key)) {
        val get = this.get(key)
        if (get is JSONObject) get else {
            throw Exception("This JSONObject contains a key whose value is not of the JSONObject type")
        }
    } else {
        val json = JSONObject()
        this.put(key, json)
        json
    }
}

/**
 * Null or empty keys are silently ignored. For org.json a null value removes the existing mapping
 * instead of storing null.
 */
internal fun JSONObject.putProperty(key: String?, value: Any?) {
    if (key.isNullOrEmpty()) return
    this.put(key, value)
}

/**
 * Copies entries from jsonObject, keeping existing keys unless override is true. If an exception
 * occurs partway, the entries already copied stay and the rest are dropped.
 */
fun JSONObject.putProperties(jsonObject: JSONObject?, override: Boolean = false) {
    if (jsonObject == null) return
    try {
        val keyIterator = jsonObject.keys()
        while (keyIterator.hasNext()) {
            val next: String = keyIterator.next()
            val value = jsonObject[next]
            if (!this.has(next) || override) {
                putProperty(next, value)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
