/*
 * Shows a StaticImageItem by loading its img into ivPic with loadStatic, and exposes the row's
 * container view as its background view.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.ImageView
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.loadStatic
import kotlinx.android.synthetic.main.item_static_image.view.*

internal class StaticImageHolder(override val containerView: View) : BaseHolder<StaticImageItem>(containerView) {
    override fun bindHomeItem(item: StaticImageItem) {
        containerView.ivPic.loadStatic(item.img)
    }

    override val background: View?
        get() = containerView.container
}
