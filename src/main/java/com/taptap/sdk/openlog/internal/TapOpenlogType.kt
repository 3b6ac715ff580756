/*
 * Tells business logs from technical ones for TapOpenlogInner.logInner.
 */
package com.taptap.sdk.openlog.internal

internal enum class TapOpenlogType {
    Business,
    Technology,
}
