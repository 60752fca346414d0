// Stand-in for Purchase and SkuDetails of Google Play Billing 4.0.0: built from the store's JSON
// like the real ones, with only the fields the app reads.
package com.android.billingclient.api

import org.json.JSONObject

class Purchase(jsonPurchaseInfo: String, signature: String) {
    private val json = JSONObject(jsonPurchaseInfo)

    object PurchaseState {
        const val PURCHASED = 1
        const val PENDING = 2
    }

    val orderId: String get() = json.optString("orderId")
    val packageName: String get() = json.optString("packageName")
    val purchaseTime: Long get() = json.optLong("purchaseTime")
    val purchaseToken: String get() = json.optString("token", json.optString("purchaseToken"))
    val isAutoRenewing: Boolean get() = json.optBoolean("autoRenewing")

    // The store's JSON says 4 for a pending payment.
    val purchaseState: Int get() = if (json.optInt("purchaseState", 1) == 4) PurchaseState.PENDING else PurchaseState.PURCHASED

    val skus: ArrayList<String>
        get() = json.optJSONArray("productIds")?.let { ids -> ArrayList((0 until ids.length()).map { ids.getString(it) }) }
            ?: arrayListOf(json.optString("productId"))
}

class SkuDetails(jsonSkuDetails: String) {
    private val json = JSONObject(jsonSkuDetails)

    val sku: String get() = json.optString("productId")
    val title: String get() = json.optString("title")
    val price: String get() = json.optString("price")
    val priceAmountMicros: Long get() = json.optLong("price_amount_micros")
}
