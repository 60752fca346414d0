/*
 * Binds a ProfileMenu2Item to a row view. It puts the item's caption into tvMenuItem and forwards
 * taps to the item's click lambda.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.TextView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click

class ProfileMenu2Holder(override val containerView: View) :
    BaseHolder<ProfileMenu2Item>(containerView) {

    override val background: View? get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: ProfileMenu2Item) {

        val tvMenuItem = containerView.findViewById<TextView>(R.id.tvMenuItem)
        tvMenuItem.text = item.caption
        // The lambda reads item.click when the tap happens, so a click reassigned on the item
        // after binding is still the one used.
        tvMenuItem.click { item.click() }
    }

}
