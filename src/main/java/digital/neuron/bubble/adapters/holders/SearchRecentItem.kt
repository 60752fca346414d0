/*
 * A recent-search entry that gives its text to the base item. Its contents always count as the
 * same, so the click callback is never compared.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import java.io.Serializable

data class SearchRecentItem(var text: String, var click: (SearchRecentItem) -> Unit) : BaseContentItem(text), Serializable {

    override var type = ContentItemType.SEARCH_RECENT

    override fun areContentsTheSame(other: BaseContentItem) = true
}
