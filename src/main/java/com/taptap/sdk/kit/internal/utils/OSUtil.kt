/*
 * Maps a device brand to its vendor system and to the system property holding its version, then
 * reads that property by reflection.
 */
package com.taptap.sdk.kit.internal.utils

/**
 * The vendor system over Android for the brands it knows: its name where the vendor's version
 * property is set, and that version.
 */
object OSUtil {

    private val vendorSystems = mapOf(
        "huawei" to ("EMUI" to "ro.build.version.emui"),
        "honor" to ("MagicOS" to "ro.build.version.magic"),
        "xiaomi" to ("MIUI" to "ro.miui.ui.version.name"),
        "oppo" to ("ColorOS" to "ro.build.version.opporom"),
        "vivo" to ("OriginOS" to "ro.vivo.os.version"),
    )

    fun getCustomOS(brand: String?): String {
        // lowercase is locale-independent, so a mixed-case brand still finds its entry; an unknown
        // or null brand gives empty text.
        val (name, property) = vendorSystems[brand?.lowercase()] ?: return ""
        return if (getSystemProperty(property).isNotEmpty()) name else ""
    }

    fun getCustomOSVersion(brand: String?): String {
        val (_, property) = vendorSystems[brand?.lowercase()] ?: return ""
        // Unlike getCustomOS, returns the raw property, which is empty when unset.
        return getSystemProperty(property)
    }

    /**
     * Read through android.os.SystemProperties, which apps can reach only by reflection.
     */
    internal fun getSystemProperty(key: String): String = try {
        // Any reflection failure or a non-String result reads as empty.
        Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java)
            .invoke(null, key) as? String ?: ""
    } catch (e: Exception) {
        ""
    }
}
