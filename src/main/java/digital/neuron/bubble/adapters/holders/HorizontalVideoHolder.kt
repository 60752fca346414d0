/*
 * Binds a horizontal video card: a cover image sized to the screen, plus the title and subtitle. A
 * tap on the card passes the held video to the item's optional click callback.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.getScreenWidth
import digital.neuron.bubble.core.extension.loadFromUrl

internal class HorizontalVideoHolder(override val containerView: View) :
	BaseHolder<VideoHorizontalHomeItem>(containerView) {

	/**
	 * The cover width is 80% of the screen width, truncated; for example, 1080 px gives 864.
	 */
	private val weight = (context.getScreenWidth() * 0.8).toInt()

	override val background get() = containerView.findViewById<View>(R.id.container)

	init {
		// The listener is registered once, because it reads item when tapped. Nothing happens if
		// no item is held or click is null.
		containerView.findViewById<ConstraintLayout>(R.id.container).click {
			item?.run{ click?.invoke(video) }
		}
	}

	override fun bindHomeItem(item: VideoHorizontalHomeItem) {
		containerView.findViewById<ImageView>(R.id.ivCover)
			.loadFromUrl(item.video.cover, weight)
		containerView.findViewById<AppCompatTextView>(R.id.tvTitle).text=item.video.title
		containerView.findViewById<AppCompatTextView>(R.id.tvSubTitle).text=item.video.subtitle

	}
}
