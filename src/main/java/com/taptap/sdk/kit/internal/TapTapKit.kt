/*
 * Holds state shared by every module: the application context, which must be set before any code
 * reads it, and a debug switch.
 */
package com.taptap.sdk.kit.internal

import android.content.Context

object TapTapKit {

    /**
     * The application context, set by the SDK's start before any service is initialised.
     */
    lateinit var context: Context

    /**
     * The maker's R&D environment switch. Nothing in the SDK turns it on.
     */
    internal var rndEnvironment: Boolean = false

    fun isRND(): Boolean {
        return rndEnvironment
    }
}
