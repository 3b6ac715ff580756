/*
 * Two report kinds, each taking an action name and string properties.
 */
package com.taptap.sdk.kit.internal.openlog

/**
 * A logger of one SDK project, obtained from the TapTapOpenlog service.
 */
interface ITapOpenlog {

    fun reportBusinessLog(action: String, properties: Map<String, String>)

    fun reportTechnicalLog(action: String, properties: Map<String, String>)
}
