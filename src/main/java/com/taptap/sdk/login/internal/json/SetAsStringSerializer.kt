/*
 * Encodes a set of strings as one space-separated string and reads it back by splitting on single
 * spaces, so the field appears as a plain string rather than an array.
 */
package com.taptap.sdk.login.internal.json

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
internal object SetAsStringSerializer : KSerializer<Set<String>> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("Set", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Set<String> {
        // Duplicate tokens collapse on decode; for example "a b a" gives the two-element set of a
        // and b.
        return decoder.decodeString().split(" ").toSet()
    }

    override fun serialize(encoder: Encoder, value: Set<String>) {
        // Token order follows the set's iteration order.
        encoder.encodeString(value.joinToString(" "))
    }
}
