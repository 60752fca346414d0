/*
 * Opens the series detail screen for the tapped series, or does nothing while the fragment has no
 * activity.
 */
package digital.neuron.bubble.features.products

import digital.neuron.bubble.data.SeriesLib

internal class ProductSeriesOpen(private val fragment: ProductFragment): (SeriesLib) -> Unit {
    override fun invoke(series: SeriesLib) {
        fragment.activity?.let { activity ->
            fragment.navigator.showSeriesDetails(activity, series)
        }
    }
}
