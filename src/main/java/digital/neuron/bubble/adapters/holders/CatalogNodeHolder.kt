/*
 * Binds a catalog node card: the cover, logo and title come from the node, and tapping the cover
 * passes the node and the cover view to the item's action. The showLogo flag decides whether the
 * logo or the title is shown.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.dpToPx
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.loadFromUrl
import digital.neuron.bubble.core.extension.setTextOrGone
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.navigation.Navigator
import kotlin.collections.listOf

class CatalogNodeHolder(override val containerView: View) :
    BaseHolder<CatalogNodeItem>(containerView) {
    /**
     * The 328 dp width is converted to pixels once per holder and passed to both image loads.
     */
    private val dpWidth = containerView.context.dpToPx(328)

    override val background: View
        get() = containerView.findViewById<View>(R.id.container)

    override fun bindHomeItem(item: CatalogNodeItem) {

        with(containerView) {
            findViewById<ImageView>(R.id.ivCover).loadFromUrl(item.catalogNode.cover?.url, dpWidth)
            findViewById<ImageView>(R.id.ivLogo).loadFromUrl(item.catalogNode.logo?.url, dpWidth)
            findViewById<TextView>(R.id.tvTitle).setTextOrGone(item.catalogNode.nameNode)

            // The listener is replaced on every bind, so it always captures the item that was
            // bound last.
            findViewById<AppCompatImageView>(R.id.ivCover).click {
                item.action(
                    item.catalogNode, Navigator.Extras(
                        listOf(
                            findViewById<View>(R.id.ivCover)
                        )
                    )
                )
            }
        }
        // Only one of logo and title is made visible. Both are set on every bind because recycled
        // views keep their previous state.
        if (!item.showLogo) {
            containerView.findViewById<View>(R.id.ivLogo).invisible()
            containerView.findViewById<View>(R.id.tvTitle).visible()
        } else {
            containerView.findViewById<View>(R.id.ivLogo).visible()
            containerView.findViewById<View>(R.id.tvTitle).invisible()
        }
    }
}
