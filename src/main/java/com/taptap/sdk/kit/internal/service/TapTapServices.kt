/*
 * A registry shared across threads: TapTapSdkInner registers into it, and callers look services up
 * by moduleName.
 */
package com.taptap.sdk.kit.internal.service

import java.util.concurrent.ConcurrentHashMap

/**
 * The SDK's services by module name. Registering a name again replaces the earlier service.
 */
object TapTapServices {

    private val services = ConcurrentHashMap<String, ITapAutoService>()

    fun register(service: ITapAutoService) {
        services[service.moduleName] = service
    }

    /**
     * Null when no service has that name.
     */
    fun find(moduleName: String): ITapAutoService? {
        return services[moduleName]
    }
}
