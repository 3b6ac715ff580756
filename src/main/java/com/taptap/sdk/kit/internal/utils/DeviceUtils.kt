/*
 * Reads device facts for log and event fields: brand, model, screen, OS, carrier, app version,
 * CPU, storage and memory. Each getter reads afresh from Build, StatFs, ActivityManager or
 * TelephonyManager, with no caching.
 */
package com.taptap.sdk.kit.internal.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager

/**
 * Device facts read from Android; a value the device refuses (a missing permission) reads as
 * empty or zero.
 */
object DeviceUtils {

    fun getDeviceBrand(): String = Build.BRAND.orEmpty()

    fun getDeviceModel(): String = Build.MODEL.orEmpty()

    /**
     * [width, height] in pixels.
     */
    fun getDeviceSize(context: Context): IntArray {
        val metrics = context.resources.displayMetrics
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }

    fun getOS(): String = Build.VERSION.RELEASE.orEmpty()

    /**
     * A missing TelephonyManager also reads as empty.
     */
    fun getCarrier(context: Context): String = try {
        telephony(context)?.networkOperatorName.orEmpty()
    } catch (e: SecurityException) {
        ""
    }

    fun getPackageVersion(context: Context): String = try {
        // Any failure, including the package not being found, reads as empty.
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    } catch (e: Exception) {
        ""
    }

    /**
     * The most preferred ABI comes first in SUPPORTED_ABIS.
     */
    fun getCPUAbi(): String = Build.SUPPORTED_ABIS.firstOrNull().orEmpty()

    /**
     * Free bytes on the data partition, the one holding app data.
     */
    fun getRemainingRomSize(): Long = dataStatFs().availableBytes

    fun getRemainingRamSize(context: Context): Long = memoryInfo(context)?.availMem ?: 0L

    fun getDeviceTotalRom(context: Context): Long = dataStatFs().totalBytes

    /**
     * Zero when no ActivityManager can be had.
     */
    fun getDeviceTotalRam(context: Context): Long = memoryInfo(context)?.totalMem ?: 0L

    fun getCPUHardware(): String = Build.HARDWARE.orEmpty()

    /**
     * "harmony" where the HarmonyOS platform property is set, else "android".
     */
    fun getOSType(): String {
        // OSUtil gives empty text for an unset or unreadable property, so any read failure counts
        // as android.
        return if (OSUtil.getSystemProperty("hw_sc.build.platform.version").isNotEmpty()) "harmony" else "android"
    }

    fun getIMEI(context: Context): String = try {
        // Recent Android versions refuse this to ordinary apps, and the catch turns that into
        // empty text.
        @Suppress("DEPRECATION")
        telephony(context)?.deviceId.orEmpty()
    } catch (e: SecurityException) {
        ""
    }

    internal fun telephony(context: Context): TelephonyManager? =
        context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

    private fun dataStatFs(): StatFs = StatFs(Environment.getDataDirectory().path)

    private fun memoryInfo(context: Context): ActivityManager.MemoryInfo? {
        // as? turns a missing or unexpected service into null instead of throwing.
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
        return ActivityManager.MemoryInfo().also { manager.getMemoryInfo(it) }
    }
}
