/*
 * JSON:API resource of type carts_product that links a count to product and cart relationships,
 * which are resolved against the resource's document.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.Json
import moe.banana.jsonapi2.HasOne
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "carts_product")
data class CartProductEntity(
		var count: Int? = null,
		@field:Json(name = "product")
		var productOne: HasOne<ProductsEntity>? = null,
		@field:Json(name = "cart")
		var cartOne: HasOne<CartEntity>? = null

) : Resource() {

	val product: ProductsEntity?
		get() = productOne?.get(document)

	val cart: CartEntity?
		get() = cartOne?.get(document)

	/**
	 * Throws NullPointerException when the product relationship resolves to null; a null count
	 * becomes 0.
	 */
	fun toCartProduct(): CartProduct {
		return CartProduct(
				id = id,
				product = product?.toProduct()!!,
				count = count ?: 0
		)
	}
}
