/*
 * Binds one product variant in a horizontal list. The marker view and the activated state of the
 * price text show whether this is the current variant. The price text is filled from the product
 * and then recoloured white. The poster is a fixed digital-product icon or the product cover.
 * bindHomeItem does a full bind, while update applies a partial change from a payload Bundle and
 * writes it into the held item, so later taps and binds see the new values.
 */
package digital.neuron.bubble.adapters.holders

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.color
import digital.neuron.bubble.core.extension.dpToPx
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.loadFromUrl
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.data.ProductMeta
import digital.neuron.bubble.data.setCost

internal class HorizontalVariantHolder(override val containerView: View) :
	BaseHolder<VariantHorizontalItem>(containerView) {
	private val widthCover = context.dpToPx(100)
	override val background get() = containerView.findViewById<View>(R.id.container)

	override fun bindHomeItem(item: VariantHorizontalItem) {
		// The tap reads the holder's item when it happens, so it reports whichever product is held
		// at that moment, and it passes no extras.
		containerView.findViewById<FrameLayout>(R.id.container).click {
			this@HorizontalVariantHolder.item?.run{ action.invoke(product, null) }
		}
		if(item.current) containerView.findViewById<View>(R.id.current).visible() else
			containerView.findViewById<View>(R.id.current).invisible()

		item.product.setCost(containerView.findViewById<TextView>(R.id.tvCost))
		containerView.findViewById<AppCompatTextView>(R.id.tvCost).isActivated=item.current
		// This must run after setCost, because it wraps the text that setCost has just written.
		containerView.findViewById<AppCompatTextView>(R.id.tvCost).text=color(Color.WHITE) {containerView.findViewById<AppCompatTextView>(R.id.tvCost).text}

		if ( item.product.isDigital) containerView.findViewById<AppCompatImageView>(R.id.ivPoster)
			.setImageDrawable(containerView.findViewById<FrameLayout>(R.id.container).context.getDrawable(
				R.drawable.ic_digital_product))
		else containerView.findViewById<AppCompatImageView>(R.id.ivPoster)
			.loadFromUrl(item.product.cover?.url?:"", widthCover)

	}

	override fun update(payload: Bundle) {

		// A payload may carry either key or both, and each is handled on its own.
		if(payload.containsKey("key_current")) {
			val current = payload.getBoolean("key_current")
			item?.current=current
			if(current) containerView.findViewById<View>(R.id.current).visible() else
				containerView.findViewById<View>(R.id.current).invisible()
			containerView.findViewById<AppCompatTextView>(R.id.tvCost).isActivated=current
		}

		if(payload.containsKey("key_meta")){
			val meta = payload.getParcelable<ProductMeta>("key_meta")
			item?.product?.meta =meta
			item?.run { product.setCost(containerView.findViewById<TextView>(R.id.tvCost)) }
		}
	}
}
