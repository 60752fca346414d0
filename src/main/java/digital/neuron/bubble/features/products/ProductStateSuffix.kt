/*
 * Builds the price suffix for a state. PHYSICAL gets the current price followed by the old price
 * struck through in 0x66FFFFFF. DIGITAL gets the current price, and every other state gets empty
 * text.
 */
package digital.neuron.bubble.features.products

import android.graphics.Color

import digital.neuron.bubble.core.extension.color
import digital.neuron.bubble.core.extension.plus

internal class ProductStateSuffix(
    private val state: State,
    private val fragment: ProductFragment
) : () -> CharSequence {
    override fun invoke(): CharSequence {
        return when (state) {
            State.PHYSICAL ->
                color(Color.WHITE, ProductPriceText(fragment)) +
                        color(0x66FFFFFF, ProductStrikeOldPrice(fragment))
            State.DIGITAL -> color(Color.WHITE, ProductDigitalPriceText(fragment))
            else -> ""
        }
    }
}
