/*
 * Sizes a blank divider row. A positive space from the item is applied as the height in pixels;
 * otherwise 16 dp converted to pixels is used.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.view.ViewGroup
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.dpToPx
import kotlinx.android.synthetic.main.item_space_divider.view.*

/**
 * line div
 */
class SpaceDividerHolder(override val containerView: View) : BaseHolder<SpaceDividerItem>(containerView) {

    override fun bindHomeItem(item: SpaceDividerItem) {
        if (item.space > 0) {
            containerView.spaceNew.setHeight(item.space)
        }
        else {
            containerView.spaceNew.setHeight(containerView.context.dpToPx(16))
        }
    }

    override val background: View?
        get() = containerView.container

    private fun View.setHeight(value: Int) {
        layoutParams?.let {
            it.height = value
            // Reassigning layoutParams makes the view lay out again with the new height. A view
            // without layoutParams is left untouched.
            layoutParams = it
        }
    }
}
