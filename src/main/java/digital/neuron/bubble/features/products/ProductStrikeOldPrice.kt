/*
 * Wraps the old price text in strikethrough; with no old price the result is empty.
 */
package digital.neuron.bubble.features.products

import digital.neuron.bubble.core.extension.strike

internal class ProductStrikeOldPrice(private val fragment: ProductFragment) : () -> CharSequence {
    override fun invoke() = strike(ProductOldPriceText(fragment))
}
