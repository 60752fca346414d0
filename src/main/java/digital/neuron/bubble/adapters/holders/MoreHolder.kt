/*
 * Binds a "more" row: a tap on the tvMore text runs the bound item's action. The container view is
 * exposed as the background.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.TextView

import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder

class MoreHolder(override val containerView: View) : BaseHolder<MoreHomeItem>(containerView) {

    /**
     * The listener reads `item` when it fires, so a tap runs the action of the item given to the
     * latest bind.
     */
    override fun bindHomeItem(item: MoreHomeItem) {
        containerView.findViewById<TextView>(R.id.tvMore).setOnClickListener {
            item.action()
        }
    }

    override val background: View?
        get() = containerView.findViewById<View>(R.id.container)
}
