/*
 * Supplies the log tag, upload URL path and host that this BaseTapLogQueue subclass uses for
 * business logs. getHost reads the RND flag and the region type again on each call, so a change to
 * either one shows up on the next call.
 */
package com.taptap.sdk.openlog.internal.log.business

import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.openlog.internal.TapOpenlogInner
import com.taptap.sdk.openlog.internal.log.BaseTapLogQueue

internal object TapLogBusinessQueue : BaseTapLogQueue() {
    private val tag = "TapLogBusiness"
    private val urlPath = "putrecords/tds/tapsdk"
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
        // Checked before the region, so RND mode overrides any region type, e.g. regionType 1
        // still yields HOST_RND.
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
