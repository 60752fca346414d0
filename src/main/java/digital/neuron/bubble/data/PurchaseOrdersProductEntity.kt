/*
 * A JSON:API "purchase_orders_product" resource whose product is a to-one relationship. toProduct
 * resolves that relationship and builds a PurchaseOrdersProduct, turning a missing count into 0.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.Json

import moe.banana.jsonapi2.HasOne
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "purchase_orders_product")
data class PurchaseOrdersProductEntity(
    @Json(name = "count")
    var count: Int? = null,
    @Json(name = "product")
    var productOne: HasOne<ProductsEntity>? = null
) : Resource() {

    fun toProduct(): PurchaseOrdersProduct =
        PurchaseOrdersProduct(
            id,
            getProduct()?.toProduct()!!,
            count ?: 0
        )

    /**
     * Looks up the relationship in the document this resource was parsed from, so it yields a
     * product only when that document included it.
     */
    fun getProduct(): ProductsEntity? = productOne?.get(document)
}
