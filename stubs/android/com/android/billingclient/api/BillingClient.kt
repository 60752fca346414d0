// Stand-in for the client of Google Play Billing 4.0.0 (com.android.billingclient:billing), which
// needs the Play Store's service: only what the app calls. This store sells each in-app SKU whose
// last part is a number, at that many roubles ("googleplay.bubblepay.529" costs 529 RUB), and
// takes no payment: a billing flow ends unpaid unless a test has set BillingClient.nextPurchase.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

class BillingClient private constructor(private val purchasesListener: PurchasesUpdatedListener) {

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_NOT_OWNED = 8
    }

    object SkuType {
        const val INAPP = "inapp"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        /**
         * Does nothing here, and build() never checks that it was called. The Play Billing
         * client's build() throws IllegalArgumentException unless pending purchases were enabled.
         */
        fun enablePendingPurchases() = this

        fun build() = BillingClient(
            listener ?: throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
        )
    }

    // Like the store's client, every answer reaches its listener on the main thread.
    private val main = Handler(Looper.getMainLooper())
    private var connected = false

    private fun result(code: Int, message: String = "") = BillingResult(code, message)

    private val disconnected get() = result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected")

    /**
     * Always reports OK and never calls onBillingServiceDisconnected. The library binds to the
     * Play Store service, which can fail to connect or drop later.
     */
    fun startConnection(listener: BillingClientStateListener) {
        connected = true
        main.post { listener.onBillingSetupFinished(result(BillingResponseCode.OK)) }
    }

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        val details = params.skusList.mapNotNull { sku ->
            sku.substringAfterLast('.').toLongOrNull()?.let { price ->
                SkuDetails(
                    JSONObject().put("productId", sku).put("type", params.skuType).put("title", sku)
                        .put("price", "$price ₽").put("price_amount_micros", price * 1_000_000)
                        .put("price_currency_code", "RUB").toString()
                )
            }
        }
        main.post {
            if (connected) listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details)
            else listener.onSkuDetailsResponse(disconnected, null)
        }
    }

    /**
     * The activity is ignored and no purchase screen is shown, unlike the library's billing flow.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!connected) return disconnected
        val purchase = nextPurchase?.takeIf { params.skuDetails.sku in it.skus }
        if (purchase != null) {
            nextPurchase = null
            owned += purchase
        }
        main.post {
            if (purchase != null) purchasesListener.onPurchasesUpdated(result(BillingResponseCode.OK), listOf(purchase))
            else purchasesListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "No payment was made"), null)
        }
        return result(BillingResponseCode.OK)
    }

    /**
     * skuType is ignored here, so every owned purchase is returned whatever its type.
     */
    fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) {
        val purchases = owned.toList()
        main.post {
            listener.onQueryPurchasesResponse(if (connected) result(BillingResponseCode.OK) else disconnected, purchases)
        }
    }

    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val consumed = connected && owned.removeAll { it.purchaseToken == params.purchaseToken }
        main.post {
            listener.onConsumeResponse(
                if (consumed) result(BillingResponseCode.OK) else result(BillingResponseCode.ITEM_NOT_OWNED, "Not owned"),
                params.purchaseToken
            )
        }
    }

    companion object {
        /** Set by a test: the next billing flow for one of its SKUs ends with it bought. */
        @JvmStatic
        var nextPurchase: Purchase? = null

        // Bought and not yet consumed.
        private val owned = mutableListOf<Purchase>()

        @JvmStatic
        fun newBuilder(context: Context) = Builder()
    }
}

class BillingResult internal constructor(val responseCode: Int, val debugMessage: String)

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

fun interface ConsumeResponseListener {
    fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String)
}
