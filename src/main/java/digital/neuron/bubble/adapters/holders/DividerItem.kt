/*
 * Describes a divider row by its side margin in dp and a color resource id, with 0 margin and the
 * divider color as defaults.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType

import java.io.Serializable

/**
 * Every divider uses the DIVIDER type name as its id, so all instances share one id.
 */
class DividerItem(val extraMargin: Int = 0, val color: Int = R.color.dividerColor): BaseContentItem(ContentItemType.DIVIDER.name), Serializable {
    override var type = ContentItemType.DIVIDER

    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        return true
    }
}
