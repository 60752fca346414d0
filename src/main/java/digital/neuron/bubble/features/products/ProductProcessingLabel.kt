/*
 * Supplies the processing caption from the fragment's string resources whenever it is invoked.
 */
package digital.neuron.bubble.features.products

import digital.neuron.bubble.R

internal class ProductProcessingLabel(private val fragment: ProductFragment) : Function0<CharSequence> {

  override operator fun invoke(): CharSequence = fragment.getString(R.string.processing)
}
