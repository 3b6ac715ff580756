/*
 * Lists the display languages, each with the text code kept in language.
 */
package com.taptap.sdk.kit.internal.utils.localize

/**
 * The language the SDK shows; AUTO follows the system.
 */
enum class TapLanguageInternal(val language: String) {
    AUTO("auto"),
}
