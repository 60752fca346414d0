/*
 * Fills a cover row from a NodeCoverItem. The background image always loads from imageUrl, while
 * the logo and the title each show only when their text isn't blank. The holder gives no
 * background view.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.loadFromUrl
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.core.view.TextViewWithLineBackground

class NodeCoverHolder(override val containerView: View) : BaseHolder<NodeCoverItem>(containerView) {

    override fun bindHomeItem(item: NodeCoverItem) {
        containerView.findViewById<ImageView>(R.id.ivBackground).loadFromUrl(item.imageUrl)

        val ivLogo = containerView.findViewById<AppCompatImageView>(R.id.ivLogo)

        // A blank logoUrl, including one of only spaces, hides the logo instead of trying to load
        // it. A non-blank one makes the view visible again first, which matters when this view was
        // hidden by an earlier bind.
        if (item.logoUrl.isBlank())
            ivLogo.invisible()
        else {
            ivLogo.visible()
            ivLogo.loadFromUrl(item.logoUrl)
        }

        val tvTitle = containerView.findViewById<TextViewWithLineBackground>(R.id.tvTitle)

        // The title follows the same rule: it is hidden when blank and shown with its text
        // otherwise, so nothing left over from a prior item stays on screen.
        if (item.title.isBlank())
            tvTitle.invisible()
        else {
            tvTitle.visible()
            containerView.findViewById<TextViewWithLineBackground>(R.id.tvTitle).text = item.title
        }
    }

    override val background: View?
        get() = null
}
