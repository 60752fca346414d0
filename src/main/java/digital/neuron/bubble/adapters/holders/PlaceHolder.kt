/*
 * Binds a PlaceItem to a list row, showing the place's full name and index through setTextOrGone.
 * A click on the row's container forwards the place to the item's own callback, then fires the
 * holder's action1.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.setTextOrGone

class PlaceHolder(override val containerView: View) : BaseHolder<PlaceItem>(containerView) {
    override fun bindHomeItem(item: PlaceItem) {
        with(containerView) {
            findViewById<TextView>(R.id.tvName).setTextOrGone(item.place.fullName)
            findViewById<TextView>(R.id.tvIndex).setTextOrGone(item.place.index)

            // The click uses the item bound to the holder at click time
            findViewById<LinearLayoutCompat>(R.id.container).click {
                // Extras are always null here. If no item is bound, neither the item callback nor
                // action1 runs, because both sit inside the let.
                this@PlaceHolder.item?.let { current -> current.clickItem?.invoke(current.place, null); action1?.invoke(null) }
            }
        }
    }

    /**
     * The same container that takes the clicks serves as the background. It is looked up again on
     * every read.
     */
    override val background: View get() = containerView.findViewById(R.id.container)
}
