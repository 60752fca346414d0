/*
 * Serializable list item pairing a text with a TextStyle, handing the text to BaseContentItem and
 * tagging itself TEXT_STYLED.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import java.io.Serializable

data class TextStyledItem(
    val text: String,
    val style: TextStyle = TextStyle.DEFAULT
) : BaseContentItem(text), Serializable {

    override var type: ContentItemType = ContentItemType.TEXT_STYLED

    override fun areContentsTheSame(other: BaseContentItem): Boolean = true

}
