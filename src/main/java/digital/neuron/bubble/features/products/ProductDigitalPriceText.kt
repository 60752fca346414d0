/*
 * Renders the product's current price as text for the digital price suffix.
 */
package digital.neuron.bubble.features.products

internal class ProductDigitalPriceText(private val fragment: ProductFragment): () -> CharSequence {
    override fun invoke(): CharSequence {
        return fragment.product.currentPrice.toString()
    }
}
