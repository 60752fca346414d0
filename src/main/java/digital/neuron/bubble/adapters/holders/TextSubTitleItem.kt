/*
 * Serializable subtitle list item that hands its text to BaseContentItem and tags itself
 * TEXT_SUBTITLE_STYLED; its content comparison always returns true.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import java.io.Serializable

data class TextSubTitleItem(
    var text: String
) : BaseContentItem(text), Serializable {

    override var type: ContentItemType = ContentItemType.TEXT_SUBTITLE_STYLED

    override fun areContentsTheSame(other: BaseContentItem): Boolean = true

}
