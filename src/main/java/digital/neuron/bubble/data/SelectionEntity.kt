/*
 * Models a JSON:API resource of type selection whose products and catalog node are relationships,
 * and converts it into the Parcelable Selection model. toSelection resolves each relationship
 * through the resource's document, then maps the products and the node to their plain forms.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.Json
import digital.neuron.bubble.core.extension.empty
import moe.banana.jsonapi2.HasMany
import moe.banana.jsonapi2.HasOne
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "selection")
data class SelectionEntity(
    @Json(name = "name") var name: String? = String.empty(),
    @Json(name = "internal_name") var internalName: String? = String.empty(),
    @Json(name = "products") var productsMany: HasMany<ProductsEntity>? = null,
    @Json(name = "catalog_node") var catalogNodeOne: HasOne<CatalogNodeEntity>? = null
) : Resource() {

    /**
     * Looked up in the owning document on every access; null when the relationship is missing.
     */
    private val products: List<ProductsEntity>?
        get() = productsMany?.get(document)

    private val catalogNode: CatalogNodeEntity?
        get() = catalogNodeOne?.get(document)

    companion object {
        fun empty(): SelectionEntity {
            return SelectionEntity().apply { id = String.empty() }
        }
    }

    fun toSelection(): Selection {
        return Selection(
            id = id,
            name = name,
            internalName = internalName,
            products = products?.map {
                it.toProduct()
            },
            catalogNode = catalogNode?.toCatalogNode()
        )
    }
}
