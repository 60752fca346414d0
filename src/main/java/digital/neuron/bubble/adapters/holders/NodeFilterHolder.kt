/*
 * Draws the filter bar: a counter of active filters, the label of the chosen sort and two buttons.
 * A full bind sets all three from a NodeFilterItem. update applies a partial Bundle built by
 * NodeFilterItem.getChangePayload, reading the same keys, so the two must stay in step.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click

class NodeFilterHolder(override val containerView: View) : BaseHolder<NodeFilterItem>(containerView) {

    override fun bindHomeItem(item: NodeFilterItem) {
        containerView.findViewById<AppCompatTextView>(R.id.tvFilterCounter).text =
                item.numFilters.toString()
        // The counter is activated only for a positive count: 3 shows "3" activated, while 0 shows
        // "0" not activated.
        containerView.findViewById<AppCompatTextView>(R.id.tvFilterCounter).isActivated =
                item.numFilters > 0
        // selectedText is a string resource id, not text, so it goes through getString.
        containerView.findViewById<AppCompatTextView>(R.id.tvFilterType).text =
                containerView.context.getString(item.selectedText)
        // Each button passes null to its action, and only when that action isn't null.
        containerView.findViewById<LinearLayoutCompat>(R.id.filtersBtn).click {
            action1?.invoke(null)
        }
        containerView.findViewById<LinearLayoutCompat>(R.id.sortBtn).click {
            action2?.invoke(null)
        }
    }

    /**
     * The base update runs first, then only the keys in the payload are applied. An empty payload
     * leaves the row as it is.
     */
    override fun update(payload: Bundle) {
        super.update(payload)

        if (payload.containsKey(NodeFilterItem.KEY_FILTERS)) {
            val filters = payload.getInt(NodeFilterItem.KEY_FILTERS)
            containerView.findViewById<AppCompatTextView>(R.id.tvFilterCounter).text =
                    filters.toString()
            containerView.findViewById<AppCompatTextView>(R.id.tvFilterCounter).isActivated =
                    filters > 0
        }

        // The sort value is a string resource id, the same as selectedText in a full bind.
        if (payload.containsKey(NodeFilterItem.KEY_SORT)) {
            val sort = payload.getInt(NodeFilterItem.KEY_SORT)
            containerView.findViewById<AppCompatTextView>(R.id.tvFilterType).text =
                    containerView.context.getString(sort)
        }
    }

    override val background: View?
        get() = null
}
