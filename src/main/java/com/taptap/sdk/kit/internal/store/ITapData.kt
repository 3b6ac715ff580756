package com.taptap.sdk.kit.internal.store

import java.io.Serializable

/**
 * An item a TapDataStore keeps: written with Java serialization, read back in its own order.
 */
interface ITapData<T> : Comparable<T>, Serializable
