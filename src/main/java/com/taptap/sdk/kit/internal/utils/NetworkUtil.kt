/*
 * Names the current connection and the mobile data generation for log fields, turning refused
 * permissions into empty text.
 */
package com.taptap.sdk.kit.internal.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager

object NetworkUtil {

    /**
     * wifi, mobile, ethernet or none; empty when the device refuses to tell.
     */
    fun getConnectedType(context: Context): String = try {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        // Wi-Fi is checked first, so a network with both Wi-Fi and cellular transport reads as
        // wifi; a transport outside these three, say Bluetooth, reads as none.
        when {
            // No capabilities for the active network reads as none.
            capabilities == null -> "none"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "none"
        }
    } catch (e: SecurityException) {
        ""
    }

    /**
     * The mobile network's generation (2G to 5G); empty when unknown or refused.
     */
    fun getNetworkType(context: Context): String = try {
        // Reading dataNetworkType can be refused for lack of permission, and the catch makes that
        // empty. With no TelephonyManager the subject is null and falls to else. E.g.
        // NETWORK_TYPE_HSPAP gives 3G, while NETWORK_TYPE_IWLAN or an unknown type gives empty
        // text.
        when (DeviceUtils.telephony(context)?.dataNetworkType) {
            TelephonyManager.NETWORK_TYPE_NR -> "5G"
            TelephonyManager.NETWORK_TYPE_LTE -> "4G"
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> "3G"
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
            TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT -> "2G"
            else -> ""
        }
    } catch (e: SecurityException) {
        ""
    }
}
