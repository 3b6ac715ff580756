/*
 * Names each kind of event; its text becomes the upload's type field.
 */
package com.taptap.sdk.core.internal.event

/**
 * @property type the text kept in TapEventBean.eventType
 */
enum class TapEventType(val type: String) {
    DEVICE_INITIALISE("device_initialise"),
    DEVICE_UPDATE("device_update"),
    DEVICE_ADD("device_add"),
    USER_INITIALISE("user_initialise"),
    USER_UPDATE("user_update"),
    USER_ADD("user_add"),
    TRACK("track"),
}
