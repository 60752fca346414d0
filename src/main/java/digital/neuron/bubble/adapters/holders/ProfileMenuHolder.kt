/*
 * Fills a profile menu row from a ProfileMenuItem: the caption goes into tvMenuItem, the end arrow
 * is picked by isHaveIcon, and tapping the text runs the item's callback.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.TextView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.setDrawableEnd

class ProfileMenuHolder(override val containerView: View) : BaseHolder<ProfileMenuItem>(containerView) {

    override val background: View
        get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: ProfileMenuItem) {
        val tvMenuItem = containerView.findViewById<TextView>(R.id.tvMenuItem)
        tvMenuItem.text = item.caption
        tvMenuItem.setDrawableEnd(if (item.isHaveIcon) R.drawable.ic_right_arrow else 0)
        // item.click is read only at tap time, so reassigning that var after binding still takes
        // effect.
        tvMenuItem.click {
            item.click.invoke()
        }
    }

}
