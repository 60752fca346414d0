package digital.neuron.bubble.common.mappers

import digital.neuron.bubble.data.PromoCodeType

object PromoTypeValueMapper {

    private const val TYPE_PRODUCT   = "library_product"
    private const val TYPE_CART      = "cart_discount"

    fun toValue(type: PromoCodeType) =
            when (type) {
                PromoCodeType.PRODUCT  -> TYPE_PRODUCT
                PromoCodeType.CART     -> TYPE_CART
                else                -> throw IllegalArgumentException("SortingValueMapper: unknown sorting type: $type")
            }

    /**
     * Matching is exact and case-sensitive, so "Cart_Discount" throws.
     */
    fun toDomain(type: String) =
            when (type) {
                TYPE_PRODUCT  -> PromoCodeType.PRODUCT
                TYPE_CART     -> PromoCodeType.CART
                else          -> throw IllegalArgumentException("SortingValueMapper: unknown sorting type: $type")
            }
}
