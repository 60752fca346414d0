/*
 * Models a JSON:API resource of type "cart" and maps it onto the domain Cart. Product counts, the
 * promocode and meta are read straight off the resource, while the digital and physical product
 * lists are has-many relationships. Those relationships resolve through the resource's own
 * document, so they only come back once the resource sits in a parsed document.
 */
package digital.neuron.bubble.data

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import moe.banana.jsonapi2.HasMany
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "cart")
data class CartEntity (
	@Json(name="digital_products_count") var digitalProductsCount: Int? = null,
	@Json(name="physical_products_count") var physicalProductsCount: Int? = null,
	@Json(name="promocode") var promocode: PromoCode? = null,
	@Json(name="digital_carts_products") var digitalProductsHas: HasMany<CartProductEntity>? = null,
	@Json(name="physical_carts_products") var physicalProductsHas: HasMany<CartProductEntity>? = null
) : Resource() {

	fun getDigitalProducts() = digitalProductsHas?.get(document)
	fun getPhysicalProducts() = physicalProductsHas?.get(document)

	/**
	 * Null counts become 0 and unresolved relationships become empty lists. Only the promocode's
	 * nested id is kept. Meta is read with a MetaCartJsonAdapter, and the result is null when it
	 * is not a MetaCart.
	 */
	fun toCart() = Cart(
		digitalProductsCount ?: 0,
		physicalProductsCount ?: 0,
		getDigitalProducts().orEmpty().map { it.toCartProduct() },
		getPhysicalProducts().orEmpty().map { it.toCartProduct() },
		promocode?.data?.id,
		(meta?.get(MetaCartJsonAdapter(Moshi.Builder().build())) as? MetaCart)
	)

	/**
	 * Mirrors a relationship object shaped as {"data": {"id", "type"}}.
	 */
	@JsonClass(generateAdapter = true)
	data class PromoCode(
		@SerializedName("data") val data: PromoCode.Data?
	) {
		@JsonClass(generateAdapter = true)
		data class Data(
			@SerializedName("id") val id: String?,
			@SerializedName("type") val type: String?
		)
	}

}
