/*
 * Builds the download progress caption by formatting the percent, fixed at construction, into the
 * download_percent string resource.
 */
package digital.neuron.bubble.features.products

import digital.neuron.bubble.R

internal class DownloadPercentLabel(
    private val fragment: ProductFragment,
    private val percent: Int
) :
    Function0<CharSequence> {

  override operator fun invoke(): CharSequence =
      fragment.getString(R.string.download_percent, percent)
}
