/*
 * Content item for a "more" row: it carries a caller-chosen id and a callback that MoreHolder runs
 * on tap.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType

import java.io.Serializable

data class MoreHomeItem(override var id: String, var action: () -> Unit) :
        BaseContentItem(id), Serializable {
    override var type: ContentItemType = ContentItemType.MORE
    /**
     * Always true, whatever the other item is, so a change in the action alone never counts as a
     * content change.
     */
    override fun areContentsTheSame(other: BaseContentItem): Boolean = true
}
