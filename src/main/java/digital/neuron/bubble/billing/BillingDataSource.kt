package digital.neuron.bubble.billing

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * Google Play Billing for the app's in-app products. The results of a request go to the listener
 * set at that time, on the main thread.
 */
class BillingDataSource private constructor(
    application: Application,
    private val defaultScope: CoroutineScope,
    private val knownInAppSkus: List<String>
) : PurchasesUpdatedListener, BillingClientStateListener {

    interface InAppResultListener {
        fun onError(text: String)
        fun onSuccessPayment(purchase: Purchase?)
        fun onSuccessLoadDetails(details: SkuDetails?)
    }

    private var listener: InAppResultListener? = null

    // Details of the known SKUs, loaded once the client connects, and of every SKU queried since.
    private val skuDetailsMap = ConcurrentHashMap<String, SkuDetails>()

    private val billingClient = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    init {
        billingClient.startConnection(this)
    }

    fun setListener(listener: InAppResultListener?) {
        this.listener = listener
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            querySkuDetails(knownInAppSkus) { _, _ -> }
        }
    }

    override fun onBillingServiceDisconnected() {
        defaultScope.launch {
            delay(RECONNECT_DELAY_MS)
            billingClient.startConnection(this@BillingDataSource)
        }
    }

    /**
     * Asks the store for the SKU's details; the listener gets them, or an error when the store has
     * none.
     */
    fun querySkuDetails(sku: String) = querySkuDetails(listOf(sku)) { billingResult, list ->
        list.firstOrNull { it.sku == sku }?.let { listener?.onSuccessLoadDetails(it) }
            ?: listener?.onError(billingResult.text)
    }

    /**
     * Answers from the details already loaded, else asks the store; either way later on the main
     * thread, as the store does (the caller resets its details after asking).
     */
    fun loadSkuDetails(sku: String?) {
        if (sku == null) return
        skuDetailsMap[sku]?.let { Handler(Looper.getMainLooper()).post { listener?.onSuccessLoadDetails(it) } } ?: querySkuDetails(sku)
    }

    private fun querySkuDetails(skus: List<String>, onResult: (BillingResult, List<SkuDetails>) -> Unit) {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(skus)
            .setType(BillingClient.SkuType.INAPP)
            .build()
        billingClient.querySkuDetailsAsync(params) { billingResult, list ->
            list.orEmpty().forEach { skuDetailsMap[it.sku] = it }
            onResult(billingResult, list.orEmpty())
        }
    }

    /**
     * Opens the store's payment screen; the outcome comes to onPurchasesUpdated.
     */
    fun launchBillingFlow(activity: Activity, details: SkuDetails?) {
        if (details == null) {
            listener?.onError("Empty product")
            return
        }
        val billingResult = billingClient.launchBillingFlow(
            activity,
            BillingFlowParams.newBuilder().setSkuDetails(details).build()
        )
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            listener?.onError(billingResult.text)
        }
    }

    /**
     * Only paid purchases are reported; a pending one waits for its payment.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            purchases.orEmpty()
                .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                .forEach { listener?.onSuccessPayment(it) }
        } else {
            listener?.onError(billingResult.text)
        }
    }

    /**
     * Consumes the owned purchases of the SKU, so it can be bought again.
     */
    fun consumeInAppPurchase(sku: String?) {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { _, purchases ->
            purchases.filter { sku in it.skus }.forEach {
                billingClient.consumeAsync(
                    ConsumeParams.newBuilder().setPurchaseToken(it.purchaseToken).build()
                ) { _, _ -> }
            }
        }
    }

    private val BillingResult.text
        get() = debugMessage.ifEmpty { "Billing response code $responseCode" }

    companion object {
        private const val RECONNECT_DELAY_MS = 1000L

        @Volatile
        private var instance: BillingDataSource? = null

        fun getInstance(
            application: Application,
            defaultScope: CoroutineScope,
            knownInAppSkus: List<String>
        ): BillingDataSource = instance ?: synchronized(this) {
            instance ?: BillingDataSource(application, defaultScope, knownInAppSkus).also { instance = it }
        }
    }
}
