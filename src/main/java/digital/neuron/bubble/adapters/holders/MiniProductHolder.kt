/*
 * Binds a small product card from the item's product: the cover image at half screen width, the
 * name and the current price.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.getScreenWidth
import digital.neuron.bubble.core.extension.loadFromUrl
import digital.neuron.bubble.core.extension.setTextOrGone

internal class MiniProductHolder(override val containerView: View) :
	BaseHolder<MiniProductItem>(containerView) {
	/**
	 * Half the screen width in pixels, using integer division; for example, 1081 px gives 540.
	 */
	private val coverWeight = context.getScreenWidth() / 2

	override val background get() = containerView.findViewById<View>(R.id.container)

	override fun bindHomeItem(item: MiniProductItem) {
		setImage(item.product.cover?.url)
		setName(item.product.name)
		setCost(item.product.currentPrice)
	}

	private fun setImage(value: String?) {
		containerView.findViewById<ImageView>(R.id.ivCover)
			.loadFromUrl(value, coverWeight)
	}

	private fun setName(value: String) {
		containerView.findViewById<AppCompatTextView>(R.id.tvTitle).text=value
	}

	/**
	 * The price may be null, and null is passed straight to setTextOrGone instead of being
	 * replaced here.
	 */
	private fun setCost(value: String?) {
		containerView.findViewById<TextView>(R.id.tvSubTitle).setTextOrGone(value)
	}
}
