/*
 * Builds the common set of device, app, network and identifier fields that events carry, and
 * provides JSONObject helpers for writing into event payloads. fillingGeneralParameter writes
 * every field through putProperty into the object the caller passes in, so it changes that object
 * rather than returning a new one. putProperty drops null or empty keys, and putProperties merges
 * one object into another, optionally overwriting keys that already exist. obtainJSONObject hands
 * back a nested object to write into, creating and attaching it when the key is absent.
 */
package com.taptap.sdk.core.internal.event

import android.content.Context
import android.os.Build
import com.taptap.sdk.core.internal.TapTapSdkInner
import com.taptap.sdk.kit.internal.identifier.TapIdentifierUtil
import com.taptap.sdk.kit.internal.utils.DeviceUtils
import com.taptap.sdk.kit.internal.utils.NetworkUtil
import com.taptap.sdk.kit.internal.utils.OSUtil
import java.util.Locale
import org.json.JSONObject

object TapEventParameterKit {
    /**
     * Each field is read from DeviceUtils, NetworkUtil, OSUtil, TapIdentifierUtil or the SDK
     * options and written in a fixed order, so a key already in parameter with one of these names
     * is replaced. A field whose value comes back null is removed from the object rather than
     * stored, because org.json's put deletes a key when given null.
     */
    fun fillingGeneralParameter(context: Context, parameter: JSONObject) {
        parameter.putProperty("os", "Android")
        parameter.putProperty("dv", DeviceUtils.getDeviceBrand())
        parameter.putProperty("md", DeviceUtils.getDeviceModel())
        parameter.putProperty("install_uuid", TapIdentifierUtil.getInstallUUID())
        // Index 0 is taken as the width and index 1 as the height, so the returned array must hold
        // at least two elements.
        val deviceSize = DeviceUtils.getDeviceSize(context)
        parameter.putProperty("width", deviceSize[0])
        parameter.putProperty("height", deviceSize[1])
        parameter.putProperty("sv", DeviceUtils.getOS())
        parameter.putProperty("provider", DeviceUtils.getCarrier(context))
        // A configured game version takes priority. When it is null or "", the installed package
        // version from the context is reported as app_version instead.
        val gameVersion = TapTapSdkInner.sdkOptions.gameVersion
        if (gameVersion.isNullOrEmpty()) {
            parameter.putProperty("app_version", DeviceUtils.getPackageVersion(context))
        } else {
            parameter.putProperty("app_version", gameVersion)
        }
        parameter.putProperty("sdk_version", "4.3.12")
        parameter.putProperty("network_type", NetworkUtil.getConnectedType(context))
        parameter.putProperty("mobile_type", NetworkUtil.getNetworkType(context))
        parameter.putProperty("cpu", DeviceUtils.getCPUAbi())
        parameter.putProperty("rom", DeviceUtils.getRemainingRomSize())
        parameter.putProperty("ram", DeviceUtils.getRemainingRamSize(context))
        parameter.putProperty("total_rom", DeviceUtils.getDeviceTotalRom(context))
        parameter.putProperty("total_ram", DeviceUtils.getDeviceTotalRam(context))
        parameter.putProperty("hardWare", DeviceUtils.getCPUHardware())
        parameter.putProperty("lang_system", Locale.getDefault().language)
        parameter.putProperty("os_type", DeviceUtils.getOSType())
        parameter.putProperty("mos", OSUtil.getCustomOS(Build.BRAND))
        parameter.putProperty("mosv", OSUtil.getCustomOSVersion(Build.BRAND))
        parameter.putProperty("device_id5", TapIdentifierUtil.getUniqueDeviceId(context))
        parameter.putProperty("channel", TapTapSdkInner.sdkOptions.channel)
        parameter.putProperty("device_id1", DeviceUtils.getIMEI(context))
        parameter.putProperty("android_id", TapIdentifierUtil.getAndroidID(context))
    }

}

/**
 * The nested object is returned by reference, so whatever the caller writes into it lands inside
 * this object. For example, {"a":1} with key "a" throws, {"a":{}} returns that inner {}, and {}
 * gains "a":{} and returns it.
 */
@Throws(Exception::class)
fun JSONObject.obtainJSONObject(key: String): JSONObject {
    return if (this.has(key)) {
        val value = this.get(key)
        if (value is JSONObject) value else {
            throw Exception("This JSONObject contains a key whose value is not of the JSONObject type")
        }
    } else {
        val json = JSONObject()
        this.put(key, json)
        json
    }
}

/**
 * A null or empty key is ignored without an error. A null value goes to JSONObject.put, which
 * removes the key.
 */
internal fun JSONObject.putProperty(key: String?, value: Any?) {
    if (key.isNullOrEmpty()) return
    this.put(key, value)
}

/**
 * Existing keys are kept unless override is true. For example, this {"a":1} merged with
 * {"a":2,"b":3} gives {"a":1,"b":3}, and with override it gives {"a":2,"b":3}. A null source does
 * nothing.
 */
fun JSONObject.putProperties(jsonObject: JSONObject?, override: Boolean = false) {
    if (jsonObject == null) return
    try {
        val keyIterator = jsonObject.keys()
        while (keyIterator.hasNext()) {
            val key: String = keyIterator.next()
            val value = jsonObject[key]
            if (!this.has(key) || override) {
                putProperty(key, value)
            }
        }
    } catch (e: Exception) {
        // The exception is only printed. Keys copied before the failure stay in the object, so a
        // merge can end part-way through.
        e.printStackTrace()
    }
}
