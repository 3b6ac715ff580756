/*
 * Plugs openlog into the service registry under the name TapTapOpenlog. init hands the client id,
 * token and region to TapOpenlogInner, and execute answers obtainOpenlog with a logger for the
 * requested project and version.
 */
package com.taptap.sdk.openlog.internal.service

import android.content.Context
import com.taptap.sdk.kit.ITapTapOptionsInternal
import com.taptap.sdk.kit.TapTapSdkBaseOptions
import com.taptap.sdk.kit.internal.service.ITapAutoService
import com.taptap.sdk.openlog.internal.TapOpenlogInner

internal class TapOpenlogService : ITapAutoService {
    companion object {
        private const val METHOD_OBTAIN_OPENLOG = "obtainOpenlog"
    }

    override val moduleName: String = "TapTapOpenlog"

    override fun init(
        context: Context,
        baseOptions: TapTapSdkBaseOptions,
        options: ITapTapOptionsInternal?
    ): Boolean {
        super.init(context, baseOptions, options)
        TapOpenlogInner.init(baseOptions.clientId, baseOptions.clientToken, baseOptions.regionType)
        return true
    }

    override fun execute(
        context: Context,
        methodName: String,
        parameters: Map<String, Any?>
    ): Any? {
        super.execute(context, methodName, parameters)
        return when (methodName) {
            // as? makes a missing or non-String parameter null rather than throwing; any other
            // method name gives null.
            METHOD_OBTAIN_OPENLOG -> TapOpenlogInner.getOpenLog(
                parameters["project"] as? String,
                parameters["projectVersion"] as? String
            )

            else -> null
        }
    }

    /**
     * Openlog takes no module options, so none are parsed.
     */
    override fun parseOptionFromString(optionString: String): ITapTapOptionsInternal? {
        return null
    }
}
