package com.taptap.sdk.kit

import androidx.annotation.Keep
import com.taptap.sdk.kit.internal.utils.localize.TapLanguageInternal

/**
 * TapTap SDK 基础配置选项
 *
 * @property clientId TapTap 开发者中心获取到的 clientId
 * @property clientToken TapTap 开发者中心获取到的 clientToken
 * @property regionType 多地区使用
 */
@Keep
data class TapTapSdkBaseOptions(
    val clientId: String,
    val clientToken: String,
    val regionType: Int,
    val preferredLanguage: String = TapLanguageInternal.AUTO.language,
)
