/*
 * Shows a search section title by putting the item's title on the title view. No listener is
 * attached here.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.TextView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder

class SearchTitleHolder(override val containerView: View) : BaseHolder<SearchTitleItem>(containerView) {

    override val background: View? get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: SearchTitleItem) {
        containerView.findViewById<TextView>(R.id.tvTitle).text = item.title
    }
}
