/*
 * A series cover entry that gives the series id to the base item and holds the action the holder
 * runs on a tap. Its contents always count as the same, so a changed cover or logo is not
 * compared.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.data.SeriesLib
import digital.neuron.bubble.navigation.Navigator
import java.io.Serializable

data class SeriesCoverItem(var series: SeriesLib, var action: (SeriesLib, Navigator.Extras) -> Unit) : BaseContentItem(series.id), Serializable {

    override var type = ContentItemType.SERIES_COVER

    override fun areContentsTheSame(other: BaseContentItem) = true
}
