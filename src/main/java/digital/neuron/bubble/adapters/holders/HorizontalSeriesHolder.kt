/*
 * Binds a horizontal series card. It loads the cover and logo images of the item's catalog node at
 * one fixed width. A tap on the cover hands the node and the cover view, wrapped in navigation
 * extras, to the item's click callback.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.dpToPx
import digital.neuron.bubble.core.extension.loadFromUrl
import digital.neuron.bubble.navigation.Navigator

internal class HorizontalSeriesHolder(
	override val containerView: View,
) : BaseHolder<SeriesHorizontalHomeItem>(containerView) {
	/**
	 * 328 dp is converted to pixels once per holder and used as the target width for both images.
	 * A new listener is set on each bind.
	 */
	private val dpWidth = context.dpToPx(328)
	override val background get() = containerView.findViewById<View>(R.id.container)

	override fun bindHomeItem(item: SeriesHorizontalHomeItem) {
		containerView.findViewById<ImageView>(R.id.ivCover)
			.loadFromUrl(item.catalogNode.cover?.url, dpWidth)
		containerView.findViewById<ImageView>(R.id.ivLogo)
			.loadFromUrl(item.catalogNode.logo?.url, dpWidth)

		containerView.findViewById<AppCompatImageView>(R.id.ivCover).click {
			// node comes from the currently held item, the callback from the bound one
			this@HorizontalSeriesHolder.item?.run {
				item.clickItem.invoke(catalogNode,
					Navigator.Extras(
						listOf(containerView.findViewById(R.id.ivCover))
					))
			}
		}
	}
}
