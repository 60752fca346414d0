/*
 * Carries subtitle text as a SUB_TITLE list item, passing its string form to BaseContentItem; any
 * two compare as having the same contents.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import java.io.Serializable

internal data class SubTitleHomeItem(var text: CharSequence) : BaseContentItem(text.toString()), Serializable {
    override var type = ContentItemType.SUB_TITLE
    override fun areContentsTheSame(other: BaseContentItem): Boolean = true
}
