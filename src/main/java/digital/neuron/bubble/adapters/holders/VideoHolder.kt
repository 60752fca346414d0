/*
 * Shows a horizontal strip of videos inside one row of an outer list. The init block sets up the
 * nested RecyclerView once, bindHomeItem fills the ContentAdapter from a full VideoHomeItem, and
 * update swaps the list when a payload carries KEY_VIDEO. Each video becomes a
 * VideoHorizontalHomeItem that takes the row's background and forwards clicks to the stored item's
 * click callback.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.core.extension.dpToPx
import digital.neuron.bubble.core.view.HorizontalItemDecoration
import digital.neuron.bubble.data.Video

class VideoHolder(override val containerView: View) : BaseHolder<VideoHomeItem>(containerView) {

    override val background
        get() = containerView.findViewById<View>(R.id.container)
    override val nestedRecyclerView
        get() = containerView.findViewById<RecyclerView>(R.id.rvVideo)

    private val adapter = ContentAdapter()

    init {
        val contentPadding = containerView.context.dpToPx(16)
        val itemPadding = containerView.context.dpToPx(4)

        // This setup matches VariantsHolder: a horizontal layout, fixed size, no nested scrolling,
        // and 16/4 outer and inner spacing through HorizontalItemDecoration.
        containerView.findViewById<RecyclerView>(R.id.rvVideo).layoutManager =
            LinearLayoutManager(containerView.context, LinearLayoutManager.HORIZONTAL, false)
        containerView.findViewById<RecyclerView>(R.id.rvVideo).setHasFixedSize(true)
        containerView.findViewById<RecyclerView>(R.id.rvVideo).isNestedScrollingEnabled = false
        containerView.findViewById<RecyclerView>(R.id.rvVideo).adapter = adapter

        containerView.findViewById<RecyclerView>(R.id.rvVideo).addItemDecoration(
            HorizontalItemDecoration(
                spaceLeft = itemPadding,
                spaceRight = itemPadding,
                firstLeft = contentPadding,
                firstRight = itemPadding,
                lastLeft = itemPadding,
                lastRight = contentPadding
            )
        )
    }

    override fun bindHomeItem(item: VideoHomeItem) {
        adapter.collection = item.videos.map {
            // The click lambda reads this.item only when it is invoked, so it reaches whichever
            // callback is stored at that moment.
            val video = VideoHorizontalHomeItem(it) {
                this.item?.click?.invoke(it)
            }
            video.background = item.background
            return@map video
        }
    }

    override fun update(payload: Bundle) {
        if (payload.containsKey(VideoHomeItem.KEY_VIDEO)) {
            // A missing array gives an empty list. Elements are cast to Video and also written
            // back to the stored item, so the item matches the list on screen.
            val videos = (payload.getParcelableArray(VideoHomeItem.KEY_VIDEO)?.toList() ?: emptyList())
                .map { it as Video }
            this.item?.videos = videos
            adapter.collection = videos.map {
                val video = VideoHorizontalHomeItem(it) {
                    this.item?.click?.invoke(it)
                }
                // The background comes from the stored item and not from the payload, so it keeps
                // the value from the last full bind.
                video.background = item?.background
                return@map video
            }
        }
    }

}
