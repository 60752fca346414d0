/*
 * List entry for the empty-favorites state. It carries an optional callback and passes the enum
 * name to its base, so every instance shares that value.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import java.io.Serializable

class EmptyFavoritesListItem (val toCatalogClick: ( () -> Unit)? = null) :
    BaseContentItem(ContentItemType.EMPTY_FAVORITES_LIST.name),
    Serializable {
    override var type: ContentItemType = ContentItemType.EMPTY_FAVORITES_LIST

    /**
     * Always true, whatever the other item is.
     */
    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        return true
    }

}
