/*
 * Shares one kotlinx.serialization Json instance; ignoreUnknownKeys lets decoding skip fields the
 * classes lack.
 */
package com.taptap.sdk.kit.internal.json

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object TapJson {

    val json = Json { ignoreUnknownKeys = true }

    /**
     * The JSON text of value, or null when it can't be made.
     */
    inline fun <reified T> toJson(value: T): String? {
        return try {
            // Any failure, such as a type with no serializer, gives null.
            json.encodeToString(value)
        } catch (e: Exception) {
            null
        }
    }
}
