/*
 * A search section title whose CharSequence is turned into a String for the base item. Its
 * contents always count as the same.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import java.io.Serializable

data class SearchTitleItem(var title: CharSequence) : BaseContentItem(title.toString()), Serializable {

    override var type = ContentItemType.SEARCH_TITLE

    override fun areContentsTheSame(other: BaseContentItem) = true
}
