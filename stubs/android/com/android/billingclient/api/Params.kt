// Stand-in for the request parameters of Google Play Billing 4.0.0 (SkuDetailsParams,
// BillingFlowParams, ConsumeParams): only what the app and the stand-in client use.
package com.android.billingclient.api

class SkuDetailsParams private constructor(val skusList: List<String>, val skuType: String) {
    class Builder internal constructor() {
        private var skus: List<String> = emptyList()
        private var type: String? = null

        fun setSkusList(skusList: List<String>) = apply { skus = ArrayList(skusList) }

        fun setType(type: String) = apply { this.type = type }

        /**
         * With no setSkusList call this stub builds with an empty SKU list, unlike the Play
         * Billing library, which throws IllegalArgumentException when the SKU list was never set.
         */
        fun build() = SkuDetailsParams(skus, type ?: throw IllegalArgumentException("SKU type must be set"))
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val skuDetails: SkuDetails) {
    class Builder internal constructor() {
        private var skuDetails: SkuDetails? = null

        fun setSkuDetails(skuDetails: SkuDetails) = apply { this.skuDetails = skuDetails }

        fun build() = BillingFlowParams(skuDetails ?: throw IllegalArgumentException("SkuDetails must be set"))
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class ConsumeParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var token: String? = null

        fun setPurchaseToken(purchaseToken: String) = apply { token = purchaseToken }

        fun build() = ConsumeParams(token ?: throw IllegalArgumentException("Purchase token must be set"))
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
