/*
 * Shows a how-to card whose images never change, and binds its more link to the item's action.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import digital.neuron.bubble.R
import digital.neuron.bubble.StaticImgs
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.dpToPx
import digital.neuron.bubble.core.extension.loadStatic

internal class HowToHolder(override val containerView: View) : BaseHolder<HowToHomeItem>(containerView) {

	override val background get() = containerView.findViewById<View>(R.id.container)

	/**
	 * The static images do not depend on the item, so they are loaded once per holder. The girl
	 * and balloon images are sized to 176 and 170 dp, and the background has no width given.
	 */
	init {
		containerView.findViewById<ImageView>(R.id.ivBack).loadStatic(StaticImgs.HOW_TO_BACKGROUND)
		containerView.findViewById<ImageView>(R.id.ivGirl).loadStatic(StaticImgs.HOW_TO_GIRL,context.dpToPx(176))
		containerView.findViewById<ImageView>(R.id.ivBaloon).loadStatic(StaticImgs.HOW_TO_BALLON,context.dpToPx(170))
	}

	override fun bindHomeItem(item: HowToHomeItem) {
		// The listener captures the bound item's action, so each bind replaces it.
		containerView.findViewById<AppCompatTextView>(R.id.tvMore).click { item.action() }
	}
}
