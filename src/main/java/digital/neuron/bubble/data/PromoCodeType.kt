/*
 * Names the two kinds of promo code, CART and PRODUCT.
 */
package digital.neuron.bubble.data

enum class PromoCodeType {

    CART,
    PRODUCT

}
