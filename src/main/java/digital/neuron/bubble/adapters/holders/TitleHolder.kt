/*
 * Binds a TitleHomeItem's title as plain text into tvTitle and exposes the container view as the
 * holder's background.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.TextView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder

class TitleHolder(override val containerView: View) : BaseHolder<TitleHomeItem>(containerView) {

    override fun bindHomeItem(item: TitleHomeItem) {
        containerView.findViewById<TextView>(R.id.tvTitle).text = item.title
    }

    /**
     * Resolved by lookup on each access, not cached.
     */
    override val background: View? get() = containerView.findViewById(R.id.container)

}
