/*
 * Supplies the buy caption from the fragment's string resources each time it is invoked.
 */
package digital.neuron.bubble.features.products

import digital.neuron.bubble.R

internal class ProductDigitalLabel(private val fragment: ProductFragment) : Function0<CharSequence> {

  override operator fun invoke(): CharSequence = fragment.getString(R.string.buy)
}
