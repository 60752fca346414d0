package digital.neuron.bubble.adapters.holders

import android.os.Bundle

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType

/**
 * A filter row: its title, the chosen values as chips, add opens the choice, remove drops a chip.
 */
class FilterItem(
    val title: String,
    val selectedItems: Set<String>?,
    val add: () -> Unit,
    val remove: (String) -> Unit
) : BaseContentItem(title) {

    override var type: ContentItemType = ContentItemType.FILTER_ITEM

    override fun areContentsTheSame(other: BaseContentItem): Boolean =
        other is FilterItem && title == other.title && selectedItems == other.selectedItems

    /**
     * Only the chips change by payload, carrying the other item's values under KEY_CHIPS.
     */
    override fun getChangePayload(other: BaseContentItem): Bundle? {
        if (other !is FilterItem || selectedItems == other.selectedItems)
            return null
        return Bundle().apply { putStringArray(KEY_CHIPS, other.selectedItems?.toTypedArray()) }
    }

    companion object {
        const val KEY_CHIPS = "key_chips"
    }
}
