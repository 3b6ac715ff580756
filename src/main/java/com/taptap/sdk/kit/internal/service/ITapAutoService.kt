/*
 * Defines the contract that lets the service registry drive a module: a name, an init hook, a
 * string-keyed command entry point and an option parser. The default init and execute only write
 * verbose logs tagged with moduleName, then return true and null. Overrides that call super keep
 * this logging and supply their own results.
 */
package com.taptap.sdk.kit.internal.service

import android.content.Context
import androidx.annotation.Keep
import com.taptap.sdk.kit.ITapTapOptionsInternal
import com.taptap.sdk.kit.TapTapSdkBaseOptions
import com.taptap.sdk.kit.internal.TapLogger
import org.json.JSONException

/**
 * Service 接口
 *
 */
@Keep
interface ITapAutoService {

    val moduleName: String

    /**
     * 服务通用初始化方法
     */
    @Throws(JSONException::class)
    fun init(
        context: Context,
        baseOptions: TapTapSdkBaseOptions,
        options: ITapTapOptionsInternal?
    ): Boolean {
        // The clientToken is masked, but clientId and the options' string form are logged as they
        // are.
        TapLogger.logv(
            "TapTapService-${moduleName}",
            "Service start init : clientId = ${baseOptions.clientId}, clientToken = *** , regionType = ${baseOptions.regionType} , preferredLanguage = ${baseOptions.preferredLanguage} , options = ${options}"
        )
        return true
    }


    /**
     * 服务数据传递接口
     * @param methodName 方法名
     * @param parameters 参数键值对
     * @return 统一可扩展为 Any类型
     */
    fun execute(context: Context, methodName: String, parameters: Map<String, Any?>): Any? {
        TapLogger.logv("TapTapService-${moduleName}", "execute methodName = $methodName, parameters = $parameters")
        // Null here means the method name was not handled, unless an override returns something
        // else.
        return null
    }

    /**
     * 从字符串解析 Option
     */
    fun parseOptionFromString(optionString: String): ITapTapOptionsInternal?
}
