/*
 * Data-free entry paired with the spacer holder. Its base argument is the enum name, and it always
 * reports unchanged contents.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import java.io.Serializable

class FabSpaceItem : BaseContentItem(ContentItemType.FAB_SPACE.name), Serializable {
    override var type: ContentItemType = ContentItemType.FAB_SPACE

    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        return true
    }

}
