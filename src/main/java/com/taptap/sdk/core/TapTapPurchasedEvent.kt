package com.taptap.sdk.core

import org.json.JSONObject

/**
 * A purchase in the game; a null field leaves its key out of the event.
 */
data class TapTapPurchasedEvent(
    val orderId: String?,
    val productName: String?,
    val amount: Long?,
    val currencyType: String?,
    val paymentMethod: String?,
    val properties: JSONObject? = null,
)
