/*
 * A JSON:API resource of type add_free_product that holds a has-one link to a product.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.Json

import moe.banana.jsonapi2.HasOne
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "add_free_product")
data class AddFreeProductEntity(
        @field:Json(name = "product")
        var productOne: HasOne<ProductsEntity>? = null
) : Resource() {
    /**
     * Resolves the link through this resource's document, and is null when productOne is null.
     */
    val product get() = productOne?.get(document)
}
