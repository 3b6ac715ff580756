/*
 * Gives callers named entry points for predefined events, and each one forwards to
 * TapEventLogger.logEventInner. Every call passes an event type, an optional event name, a boolean
 * flag and the properties. The user events call TapEventLogger.validateUserId with the method's
 * name before logging. The purchase methods write the order fields into the event's own properties
 * object. The play-time methods turn milliseconds into whole seconds and skip durations that come
 * to zero seconds.
 */
package com.taptap.sdk.core.internal.event

import com.taptap.sdk.core.TapTapPurchasedEvent
import com.taptap.sdk.core.internal.bean.TapUserDurationBean
import org.json.JSONObject

object TapPredefinedEvents {
    private const val TAG = "TapPredefinedEvents"

    /**
     * 注册新设备/登录新设备
     *
     * @param properties 自定义属性，允许为空
     */
    @JvmStatic
    fun deviceInitialise(properties: JSONObject?) {
        // The device events pass no event name and false as the flag. Their properties go through
        // unchanged and may be null.
        TapEventLogger.logEventInner(TapEventType.DEVICE_INITIALISE, null, false, properties)
    }

    /**
     * 对设备打标签
     *
     * @param properties 自定义属性
     */
    @JvmStatic
    fun deviceUpdate(properties: JSONObject?) {
        TapEventLogger.logEventInner(TapEventType.DEVICE_UPDATE, null, false, properties)
    }

    /**
     * 对设备上报相关数据
     *
     * @param properties 自定义属性
     */
    @JvmStatic
    fun deviceAdd(properties: JSONObject?) {
        TapEventLogger.logEventInner(TapEventType.DEVICE_ADD, null, false, properties)
    }

    /**
     * 注册新用户/登录新用户
     *
     * @param properties 用自定义属性，允许参数为null
     */
    @JvmStatic
    fun userInitialise(properties: JSONObject?) {
        // validateUserId receives the method name as its label and runs before the event is
        // logged. The same order is used by userUpdate and userAdd.
        TapEventLogger.validateUserId("userInitialise")
        TapEventLogger.logEventInner(TapEventType.USER_INITIALISE, null, false, properties)
    }

    /**
     * 对用户打标签
     *
     * @param properties 需要打标签的属性
     */
    @JvmStatic
    fun userUpdate(properties: JSONObject?) {
        TapEventLogger.validateUserId("userUpdate")
        TapEventLogger.logEventInner(TapEventType.USER_UPDATE, null, false, properties)
    }

    /**
     * 对用户上报相关数据
     *
     * @param properties 需要上报的数据
     */
    @JvmStatic
    fun userAdd(properties: JSONObject?) {
        TapEventLogger.validateUserId("userAdd")
        TapEventLogger.logEventInner(TapEventType.USER_ADD, null, false, properties)
    }

    /**
     * 上报游戏充值事件
     *
     * @param purchasedEvent 游戏充值事件
     */
    @JvmStatic
    fun trackPurchasedEvent(purchasedEvent: TapTapPurchasedEvent) {
        // When the event has properties, params is that same object, so the order fields are
        // written into the caller's JSONObject. Keys there named order_id, product, amount,
        // currency_type or payment are overwritten, and a null order field removes its key.
        val params: JSONObject = purchasedEvent.properties ?: JSONObject()
        params.putProperty("order_id", purchasedEvent.orderId)
        params.putProperty("product", purchasedEvent.productName)
        params.putProperty("amount", purchasedEvent.amount)
        params.putProperty("currency_type", purchasedEvent.currencyType)
        params.putProperty("payment", purchasedEvent.paymentMethod)
        // This logs "charge" with false as the flag. trackGoogleIAPPurchase and
        // trackPaymentPurchase build the same fields but pass true.
        TapEventLogger.logEventInner(TapEventType.TRACK, "charge", false, params)
    }

    /**
     * 游戏成功登录后调用此接口
     *
     * @param properties 用户相关的自定义属性
     * */
    @JvmStatic
    fun trackUserLogin(properties: JSONObject?) {
        // Both login events are logged as TRACK with true as the flag, and their properties go
        // through unchanged.
        TapEventLogger.logEventInner(TapEventType.TRACK, "user_login", true, properties)
    }

    /**
     * 游戏因静默登录而成功登录后调用此接口
     *
     * @param properties 用户相关的自定义属性
     * */
    @JvmStatic
    fun trackDeviceLogin(
        properties: JSONObject?
    ) {
        TapEventLogger.logEventInner(TapEventType.TRACK, "device_login", true, properties)
    }

    /**
     * 上传各用户对应的游戏总时长，每条记录对应一个用户的游戏时长。
     *
     * @param userDuration 各用户的游戏时长，单位毫秒
     * */
    @JvmStatic
    fun trackUserPlayGame(userDuration: List<TapUserDurationBean>?) {
        // A null list logs nothing. Each bean is logged as its own play_game event, with
        // bean.userId passed as the fifth argument.
        if (userDuration != null) {
            for (bean in userDuration) {
                // Integer division truncates toward zero. For example, 1999 ms gives 1, 999 ms
                // gives 0 and is skipped, and -1500 ms gives -1 and is skipped.
                val duration = bean.duration / 1000
                // 毫秒换算为秒上报，不足一秒不上报
                if (duration > 0) {
                    val params = JSONObject()
                    params.put(
                        "duration",
                        duration
                    )
                    TapEventLogger.logEventInner(TapEventType.TRACK, "play_game", true, params, bean.userId)
                }
            }
        }
    }

    /**
     * 上传设备上进行游戏的总时长。
     *
     * @param deviceDuration 设备上的游戏时长，单位毫秒
     * */
    @JvmStatic
    fun trackDevicePlayGame(
        deviceDuration: Long
    ) {
        // 毫秒换算为秒上报，不足一秒不上报
        val duration: Long = deviceDuration / 1000
        // For example, 2500 ms is reported as duration 2. Zero or negative inputs log nothing.
        if (duration > 0) {
            val params = JSONObject()
            params.put(
                "duration",
                duration
            )
            TapEventLogger.logEventInner(TapEventType.TRACK, "device_play_game", true, params)
        }
    }

    /**
     * Use for Google IAP payment
     *
     * @param purchasedEvent Information related to the order
     */
    fun trackGoogleIAPPurchase(purchasedEvent: TapTapPurchasedEvent) {
        // These fields overwrite the caller's properties object just as in trackPurchasedEvent.
        // The method lacks @JvmStatic, so Java callers reach it through the INSTANCE field.
        val params: JSONObject = purchasedEvent.properties ?: JSONObject()
        params.putProperty("order_id", purchasedEvent.orderId)
        params.putProperty("product", purchasedEvent.productName)
        params.putProperty("amount", purchasedEvent.amount)
        params.putProperty("currency_type", purchasedEvent.currencyType)
        params.putProperty("payment", purchasedEvent.paymentMethod)
        TapEventLogger.logEventInner(TapEventType.TRACK, "charge", true, params)
    }

    /**
     * User payment for digital content
     *
     * @param purchasedEvent Information related to the order
     */
    fun trackPaymentPurchase(purchasedEvent: TapTapPurchasedEvent) {
        // The payload and the call are the same as in trackGoogleIAPPurchase: "charge", with true
        // as the flag.
        val params: JSONObject = purchasedEvent.properties ?: JSONObject()
        params.putProperty("order_id", purchasedEvent.orderId)
        params.putProperty("product", purchasedEvent.productName)
        params.putProperty("amount", purchasedEvent.amount)
        params.putProperty("currency_type", purchasedEvent.currencyType)
        params.putProperty("payment", purchasedEvent.paymentMethod)
        TapEventLogger.logEventInner(TapEventType.TRACK, "charge", true, params)
    }

}
