/*
 * Binds a DividerItem by painting the container with the item's color and setting equal start and
 * end margins. A non-zero extraMargin becomes the margin in dp, and zero falls back to 8dp.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.dpToPx
import digital.neuron.bubble.core.extension.setMarginEnd
import digital.neuron.bubble.core.extension.setMarginStart

class DividerHolder(override val containerView: View) : BaseHolder<DividerItem>(containerView) {

    /**
     * No separate background view is exposed for dividers.
     */
    override val background: View?
        get() = null

    override fun bindHomeItem(item: DividerItem) {
        // The item holds a color resource id, resolved here against the holder's context.
        containerView.findViewById<FrameLayout>(R.id.container).setBackgroundColor(ContextCompat.getColor(context, item.color))

        // For example, extraMargin 16 gives 16dp on both sides, while the default 0 gives 8dp.
        if (item.extraMargin != 0) {
            containerView.findViewById<View>(R.id.container).setMarginStart(context.dpToPx(item.extraMargin))
            containerView.findViewById<View>(R.id.container).setMarginEnd(context.dpToPx(item.extraMargin))
        } else {
            containerView.findViewById<View>(R.id.container).setMarginStart(context.dpToPx(8))
            containerView.findViewById<View>(R.id.container).setMarginEnd(context.dpToPx(8))
        }
    }
}
