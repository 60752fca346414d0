/*
 * Wraps a Place as a list entry keyed by the place's id. It carries an optional click callback
 * that PlaceHolder calls with the place and null extras.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.data.Place
import digital.neuron.bubble.navigation.Navigator
import java.io.Serializable

/**
 * Bind Place item data.
 */
data class PlaceItem(
    var place: Place,
    var clickItem: ((item: Place, extras: Navigator.Extras?) -> Unit)? = null
) : BaseContentItem(place.id), Serializable {
    override var type: ContentItemType = ContentItemType.PLACE

    /**
     * Returns true for any other item, whatever its place or callback.
     */
    override fun areContentsTheSame(other: BaseContentItem): Boolean = true
}
