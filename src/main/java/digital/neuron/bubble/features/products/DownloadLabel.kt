/*
 * Supplies the download caption from the fragment's string resources each time it is invoked.
 */
package digital.neuron.bubble.features.products

import digital.neuron.bubble.R

internal class DownloadLabel(private val fragment: ProductFragment) : Function0<CharSequence> {

  override operator fun invoke(): CharSequence = fragment.getString(R.string.download)
}
