/*
 * Filter bar state: the active filter count and the string resource id of the sort label, under
 * the fixed id "node_filter".
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType

import java.io.Serializable

data class NodeFilterItem(var numFilters: Int, var selectedText: Int) :
        BaseContentItem("node_filter"), Serializable {
    override var type: ContentItemType = ContentItemType.NODE_FILTER
    /**
     * Contents match only when the other item is also a NodeFilterItem with the same count and the
     * same sort label.
     */
    override fun areContentsTheSame(other: BaseContentItem): Boolean = other is NodeFilterItem && numFilters == other.numFilters && selectedText == other.selectedText
    /**
     * Returns null when the other item is of another type. Otherwise the Bundle holds only the
     * fields that differ, with other's values. For (2, A) against (2, B), only KEY_SORT = B is
     * put.
     */
    override fun getChangePayload(other: BaseContentItem): Bundle? {
        if (other !is NodeFilterItem)
            return null
        return Bundle().also {
            if (numFilters != other.numFilters)
                it.putInt(KEY_FILTERS, other.numFilters)
            if (selectedText != other.selectedText)
                it.putInt(KEY_SORT, other.selectedText)
        }
    }

    companion object {
        const val KEY_FILTERS = "key_filters"
        const val KEY_SORT = "key_sort"
    }
}
