/*
 * Builds the JSON request body for creating a purchase order. Gson maps it into a
 * data/type/attributes/relationships envelope through its SerializedName keys. Two companion
 * factories fill it in: one from a cart list with an optional promocode, and one for a single
 * in-app product carrying the store purchase receipt. The nested data classes mirror the JSON
 * nesting, and their defaults fix the type strings, so callers normally go through the factories
 * rather than building the tree by hand.
 */
package digital.neuron.bubble.api.models.body

import com.google.gson.annotations.SerializedName
import digital.neuron.bubble.data.PurchaseOrdersProduct

data class CreateOrderBodyModel (
    val data: Data
) {
    companion object {
        /**
         * Each cart entry becomes one line item keyed by its product id and count, in list order.
         * The order attributes keep their defaults, so the order type is "physical". An empty list
         * yields an empty products array.
         */
        fun fromProducts(products: List<PurchaseOrdersProduct>, promoId: String? = null): CreateOrderBodyModel {
            val purchaseProducts = CreateOrderBodyModel.Data.Relationships.Products(products.map {
                CreateOrderBodyModel.Data.Relationships.Products.Product(
                    attributes = CreateOrderBodyModel.Data.Relationships.Products.Product.Attributes(
                        productId = it.product.id,
                        count = it.count
                    )
                )
            })

            return CreateOrderBodyModel(
                CreateOrderBodyModel.Data(
                    attributes = CreateOrderBodyModel.Data.Attributes(),
                    relationships = CreateOrderBodyModel.Data.Relationships(
                        purchaseOrdersProducts = purchaseProducts,
                        promocode = promoId?.let {
                            CreateOrderBodyModel.Data.Relationships.Promocode(
                                CreateOrderBodyModel.Data.Relationships.Promocode.Attributes(promoId = it)
                            )
                        }
                    )
                )
            )
        }

        /**
         * Always orders exactly one unit of productId and attaches the receipt and transaction id,
         * with no promocode. A null productId is passed through as is.
         */
        fun createBodyInApp(
            productId: String?,
            userComment: String? = null,
            purchase: Data.Attributes.Purchase,
            transactionId: String?
        ) =
            CreateOrderBodyModel(
                Data(
                    attributes = Data.Attributes(
                        orderType = "in_app",
                        userComment = userComment,
                        source = "android_in_app",
                        receiptData = purchase,
                        transactionId = transactionId
                    ),
                    relationships = Data.Relationships(
                        purchaseOrdersProducts = Data.Relationships.Products(
                            listOf(
                                Data.Relationships.Products.Product(
                                    attributes = Data.Relationships.Products.Product.Attributes(
                                        productId = productId, count = 1
                                    )
                                )
                            )
                        )
                    )
                )
            )
    }

    data class Data (
        val type: String = "purchase_order",
        val attributes: Attributes,
        val relationships: Relationships
    ) {
        data class Attributes (
            @SerializedName("order_type") val orderType: String = "physical",
            @SerializedName("user_comment") val userComment: String? = null,
            @SerializedName("source") val source: String? = null,
            @SerializedName("receipt_data") val receiptData: Purchase? = null,
            @SerializedName("transaction_id") val transactionId: String? = null
        ) {
            /**
             * Receipt fields use camelCase keys, unlike the snake_case keys around them.
             */
            data class Purchase (
                @SerializedName("orderId") val orderId: String? = null,
                @SerializedName("packageName") val packageName: String? = null,
                @SerializedName("productId") val productId: String? = null,
                @SerializedName("purchaseTime") val purchaseTime: Long? = null,
                @SerializedName("purchaseState") val purchaseState: Int? = null,
                @SerializedName("purchaseToken") val purchaseToken: String? = null,
                @SerializedName("autoRenewing") val autoRenewing: Boolean? = null
            )
        }

        data class Relationships (
            @SerializedName("purchase_orders_products") val purchaseOrdersProducts: Products?,
            @SerializedName("promocode") val promocode: Promocode? = null
        ) {
            data class Products (
                @SerializedName("data") val products: List<Product>
            ) {
                data class Product (
                    val type: String = "purchase_orders_product",
                    val attributes: Attributes
                ) {
                    data class Attributes (
                        @SerializedName("product_id") val productId: String?,
                        val count: Int = 0
                    )
                }
            }

            data class Promocode (
                @SerializedName("data") val data: Attributes
            ) {
                data class Attributes (
                    @SerializedName("id") val promoId: String?,
                    @SerializedName("type") val type: String = "promocode"
                )
            }
        }
    }
}
