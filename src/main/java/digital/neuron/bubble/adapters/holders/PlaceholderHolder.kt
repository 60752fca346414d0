/*
 * Binds a PlaceholderItem to a card with a title, a subtitle, an optional image and one button.
 * Every text comes from a string resource id on the item, and the button click calls the holder's
 * action1 with null.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.dpToPx
import digital.neuron.bubble.core.extension.loadStatic

class PlaceholderHolder(override val containerView: View) : BaseHolder<PlaceholderItem>(containerView) {
    override fun bindHomeItem(item: PlaceholderItem) {
        with(containerView) {
            // Caption and subtitle are resource ids, resolved here against the holder's context.
            findViewById<TextView>(R.id.tvTitle).text = this@PlaceholderHolder.context.getString(item.caption)
            findViewById<TextView>(R.id.tvSubTitle).text = this@PlaceholderHolder.context.getString(item.subtitle)

            // Without an icon the image view is not touched, so a reused view keeps its previous
            // image. With an icon, loadStatic gets 160 dp converted to pixels.
            item.icon?.let {
                val ivImage = findViewById<AppCompatImageView>(R.id.ivImage)
                ivImage.loadStatic(
                    it,
                    ivImage.context.dpToPx(160)
                )
            }

            findViewById<AppCompatTextView>(R.id.btnChoice).apply {
                text = context.getString(item.btnCaptionId)
                // Only action1 runs here, since PlaceholderItem has no click callback of its own.
                click { action1?.invoke(null) }
            }
        }
    }

    override val background: View get() = containerView.findViewById(R.id.container)
}
