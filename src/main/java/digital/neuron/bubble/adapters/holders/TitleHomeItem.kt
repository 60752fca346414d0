/*
 * Serializable title list item whose title is handed to BaseContentItem and which is typed TITLE;
 * its content check always returns true.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import java.io.Serializable

data class TitleHomeItem(
    var title: String
) : BaseContentItem(title), Serializable {

    override var type: ContentItemType = ContentItemType.TITLE

    override fun areContentsTheSame(other: BaseContentItem): Boolean = true

}
