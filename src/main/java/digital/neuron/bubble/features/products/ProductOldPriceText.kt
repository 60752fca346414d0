/*
 * Gives the old price with a leading space, or empty text when there is none.
 */
package digital.neuron.bubble.features.products

internal class ProductOldPriceText(private val fragment: ProductFragment): () -> CharSequence {
    override fun invoke(): CharSequence {
        return fragment.product.oldPrice?.let { " $it" } ?: ""
    }
}
