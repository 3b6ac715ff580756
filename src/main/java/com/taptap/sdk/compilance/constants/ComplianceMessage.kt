package com.taptap.sdk.compilance.constants

/**
 * Result codes delivered to compliance callbacks. Each value is matched by number, so changing one
 * breaks every handler that compares against it.
 */
internal object ComplianceMessage {

    // 500 登录成功
    internal const val LOGIN_SUCCESS = 500

    // 1000 游戏内切换账号 需要游戏内切换账号 处理同下
    internal const val EXITED = 1000

    // 1001 切换账号
    internal const val SWITCH_ACCOUNT = 1001

    // 1030 账号因 游戏属性 被限制在该游戏中的游戏时长
    internal const val PERIOD_RESTRICT = 1030

    // 账号因 时间限制 被限制在该游戏中的游戏时长
    internal const val DURATION_LIMIT = 1050

    // 1095 用户累计游戏时长超过时会回调 type = 1099, msg = 游戏时长， 1100 , 账号防沉迷策略未生效 type=1100,msg=账号防沉迷策略未生效
    internal const val OPEN_ALERT_TIP = 1095

    // 1100 未满18岁，无法进行游戏
    internal const val AGE_RESTRICT = 1100

    // 9001 RT Token 过期或不存在
    internal const val TOKEN_EXPIRED = 9001

    // 9002 实名认证失败，无法进行游戏 type 3
    internal const val REAL_NAME_STOP = 9002

    // 1200 无效客户端, 或网络请求错误
    internal const val INVALID_CLIENT_OR_NETWORK_ERROR = 1200
}
