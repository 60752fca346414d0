/*
 * Binds one list row for a handle item: title, cover image, a status widget chosen by state,
 * progress, a one-shot marker and a price. bindHomeItem draws the whole row, while update changes
 * only the fields whose keys appear in the Bundle payload. setProgress and setPrice branch on the
 * state stored on item, so that state must be set before they run.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible

import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.dpToPx
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.load
import digital.neuron.bubble.core.extension.visible

import kotlinx.android.synthetic.main.item_handle_single.view.*

class HandleSingleHolder(override val containerView: View) :
	BaseHolder<HandleSingleHomeItem>(containerView) {
	
	// Computed once per holder: 32 dp in pixels, passed as the size to every cover load.
	private val coverWidth: Int = containerView.context.dpToPx(32)
	
	override val background: View
		get() = containerView.container
	
	override fun hasSwipe(): Boolean = true
	
	override fun bindHomeItem(item: HandleSingleHomeItem) {
		with(containerView) {
			tvTitle.text = item.title
			ivCover.load(item.cover, coverWidth)
			setState(item.state)
			setProgress(item.progress)
			oneshotModifier.isVisible = item.isOneshot
			setPrice(item.price)
		}
	}
	
	override fun update(payload: Bundle) {
		if (payload.containsKey("key_title")) {
			val title = payload.getString("key_title")
			containerView.tvTitle.text = title
		}
		if (payload.containsKey("key_cover")) {
			val cover = payload.getString("key_cover")
			containerView.ivCover.load(cover, coverWidth)
		}
		if (payload.containsKey("key_state")) {
			// An index of -1 means no state; any other value indexes Type.values(), so senders
			// must use the enum's declaration order.
			val index = payload.getInt("key_state")
			val state = if (index == -1) {
				null
			} else {
				HandleSingleHomeItem.Type.values()[index]
			}
			// The state is stored on item before setProgress and setPrice below, which read
			// item.state. A null state is stored as NOT_BUYED even though the row shows no status
			// widget.
			item?.let {
				it.state = state ?: HandleSingleHomeItem.Type.NOT_BUYED
			}
			setState(state)
			setProgress(item?.progress ?: 0)
			setPrice(item?.price)
		}
		if (payload.containsKey("key_progress")) {
			val progress = payload.getInt("key_progress")
			setProgress(progress)
		}
		if (payload.containsKey("key_price")) {
			val price = payload.getString("key_price")
			setPrice(price)
		}
	}
	
	private fun setState(state: HandleSingleHomeItem.Type?) {
		arrayOf(
			containerView.tvCost,
			containerView.ivDownload,
			containerView.progressContainer,
			containerView.tvRead,
			containerView.icNeedUpdate
		).forEach {
			it.invisible()
		}
		
		// Swiping to reveal delete is unlocked only in the READING state.
		containerView.swipeRevealLayout.setLockDrag(state != HandleSingleHomeItem.Type.READING)
		// Re-registered on every call so the click reports the state passed here, with null
		// reported as NOT_BUYED.
		containerView.container.click {
			item?.callback?.invoke(state ?: HandleSingleHomeItem.Type.NOT_BUYED)
		}
		containerView.tvDelete.click {
			item?.deleteCallback?.invoke()
			containerView.swipeRevealLayout.close(true)
		}
		when (state) {
			null -> arrayOf(
				containerView.tvCost, containerView.ivDownload, containerView.progressContainer,
				containerView.tvRead, containerView.icNeedUpdate
			).forEach {
				it.invisible()
			}
			HandleSingleHomeItem.Type.NEED_UPDATE -> containerView.icNeedUpdate.visible()
			HandleSingleHomeItem.Type.NOT_BUYED -> containerView.tvCost.visible()
			HandleSingleHomeItem.Type.NOT_LOADED -> containerView.ivDownload.visible()
			HandleSingleHomeItem.Type.LOADING -> containerView.progressContainer.visible()
			HandleSingleHomeItem.Type.READING -> containerView.tvRead.visible()
		}
	}
	
	private fun setProgress(newProgress: Int) {
		// Progress is ignored unless the state is READING or LOADING. When READING, a value of 42
		// gives the read_procent text with 42, and 100 or more gives read_totally.
		when (item?.state) {
			HandleSingleHomeItem.Type.READING -> {
				val text = if (newProgress < 100) {
					itemView.context.getString(R.string.read_procent, newProgress)
				} else {
					itemView.context.getString(R.string.read_totally)
				}
				containerView.tvRead.text = text
			}
			HandleSingleHomeItem.Type.LOADING -> {
				containerView.progress.progress = newProgress
			}
			else -> {
			}
		}
	}
	
	private fun setPrice(newPrice: String?) {
		// The price is written only for NOT_BUYED rows, and a null price falls back to the
		// unavailable text.
		if (item?.state == HandleSingleHomeItem.Type.NOT_BUYED) {
			containerView.tvCost.text =
				newPrice ?: containerView.tvCost.context.getString(R.string.unavailable)
		}
	}
}
