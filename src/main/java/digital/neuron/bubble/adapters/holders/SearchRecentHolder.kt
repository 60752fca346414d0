/*
 * Binds a recent-search row: it shows the item's text, and a tap on the container passes the item
 * to its own click callback.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click

class SearchRecentHolder(override val containerView: View) : BaseHolder<SearchRecentItem>(containerView) {

    override val background: View? get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: SearchRecentItem) {
        containerView.findViewById<TextView>(R.id.tvValue).text = item.text

        // The listener is set again on each bind, so a reused view calls back with its latest
        // item.
        containerView.findViewById<FrameLayout>(R.id.container).click {
            item.click(item)
        }
    }
}
