/*
 * Supplies the log tag, upload URL path and host for technology logs. It matches the business
 * queue except for the tag and the tapsdk-apm path. getHost reads the RND flag and the region type
 * again on each call.
 */
package com.taptap.sdk.openlog.internal.log.technology

import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.openlog.internal.TapOpenlogInner
import com.taptap.sdk.openlog.internal.log.BaseTapLogQueue

internal object TapLogTechnologyQueue : BaseTapLogQueue() {
    private val tag = "TapLogTechnology"
    /**
     * The hosts are the same as the business queue's, so this path is the only part of the URL
     * that differs.
     */
    private val urlPath = "putrecords/tds/tapsdk-apm"
    private const val HOST_RND = "openlog-rnd.example"

    private const val HOST_CN = "openlog-cn.example"
    private const val HOST_IO = "openlog-io.example"
    override fun getTag(): String {
        return tag
    }

    override fun getUrlPath(): String {
        return urlPath
    }

    override fun getHost(): String {
        // RND mode is checked first, so with regionType 0 or 1 the result is still HOST_RND.
        if (TapTapKit.isRND()) {
            return HOST_RND
        }
        // Region type 1 selects the IO host; every other value falls back to CN
        return when (TapOpenlogInner.regionType) {
            0 -> {
                HOST_CN
            }

            1 -> {
                HOST_IO
            }

            else -> {
                HOST_CN
            }
        }
    }
}
