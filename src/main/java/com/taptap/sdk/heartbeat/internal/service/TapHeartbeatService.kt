/*
 * Adapts the heartbeat module to the generic service interface. init forwards setup to
 * TapHeartbeatSdk. execute maps a string method name and a loosely typed parameter map onto the
 * matching TapHeartbeatSdk call. Each recognised command returns a fixed acknowledgement string,
 * except isStart, which returns its state as text, and an unknown name returns null. Both entry
 * points call the interface defaults first, so every call is logged under this module's name.
 */
package com.taptap.sdk.heartbeat.internal.service

import android.content.Context
import com.taptap.sdk.heartbeat.internal.TapHeartbeatSdk
import com.taptap.sdk.kit.ITapTapOptionsInternal
import com.taptap.sdk.kit.TapTapSdkBaseOptions
import com.taptap.sdk.kit.internal.service.ITapAutoService
import org.json.JSONException

internal class TapHeartbeatService : ITapAutoService {
    companion object {
        private const val TAG = "TapHeartbeatService"

        private const val METHOD_ENABLE = "enable"
        private const val METHOD_SET_EXTRA_PARAMS = "setExtraParams"
        private const val METHOD_LOGOUT = "logout"
        private const val METHOD_LOGIN = "login"
        private const val METHOD_SET_GAME_USER_ID = "setGameUserId"
        private const val METHOD_SET_GAID = "setGaid"
        private const val METHOD_SET_OAID = "setOaid"
        private const val METHOD_IS_START = "isStart"
        /**
         * Returned by every command except isStart, so callers cannot tell from it whether the
         * call changed anything.
         */
        private const val DEFAULT_EXECUTE_RETURN = "TapHeartbeatService executed"
    }

    override val moduleName: String = "TapTapHeartbeat"

    @Throws(JSONException::class)
    override fun init(
        context: Context,
        baseOptions: TapTapSdkBaseOptions,
        options: ITapTapOptionsInternal?
    ): Boolean {
        super.init(context, baseOptions, options)
        TapHeartbeatSdk.initializeIfNotInitialized(context, baseOptions, options)
        // Always reports success; a JSONException from setup propagates to the caller instead of
        // producing false.
        return true
    }

    override fun execute(
        context: Context,
        methodName: String,
        parameters: Map<String, Any?>
    ): Any? {
        super.execute(context, methodName, parameters)

        when (methodName) {
            METHOD_ENABLE -> {
                (parameters["enable"] as? Boolean)?.let { enable ->
                    TapHeartbeatSdk.enable(enable)
                }
                return DEFAULT_EXECUTE_RETURN
            }

            METHOD_SET_EXTRA_PARAMS -> {
                (parameters["extraParams"] as? String)?.let { extraParams ->
                    TapHeartbeatSdk.setExtraParams(extraParams)
                }
                return DEFAULT_EXECUTE_RETURN
            }

            METHOD_LOGOUT -> {
                TapHeartbeatSdk.logout()
                return DEFAULT_EXECUTE_RETURN
            }

            METHOD_LOGIN -> {
                // Unlike enable, a missing or wrongly typed openId is not skipped: it is forwarded
                // as null.
                TapHeartbeatSdk.login(parameters["openId"] as? String)
                return DEFAULT_EXECUTE_RETURN
            }

            METHOD_SET_GAME_USER_ID -> {
                TapHeartbeatSdk.setGameUserId(parameters["gameUserId"] as? String)
                return DEFAULT_EXECUTE_RETURN
            }

            METHOD_SET_GAID -> {
                TapHeartbeatSdk.setGAID(parameters["gaid"] as? String)
                return DEFAULT_EXECUTE_RETURN
            }

            METHOD_SET_OAID -> {
                TapHeartbeatSdk.setOAID(parameters["oaid"] as? String)
                return DEFAULT_EXECUTE_RETURN
            }

            METHOD_IS_START -> {
                // The Boolean is converted to text, for example "true", because callers receive
                // the result through this generic interface.
                return TapHeartbeatSdk.isStart().toString()
            }

            else -> return null
        }
    }

    override fun parseOptionFromString(optionString: String): ITapTapOptionsInternal? {
        return null
    }
}
