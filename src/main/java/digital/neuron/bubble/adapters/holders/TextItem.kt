/*
 * Carries a raw text string as a TEXT list item, and passes the same string to BaseContentItem;
 * contents always compare as the same.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import java.io.Serializable

internal data class TextItem(var text: String) : BaseContentItem(text), Serializable {
    override var type = ContentItemType.TEXT
    override fun areContentsTheSame(other: BaseContentItem): Boolean = true
}
