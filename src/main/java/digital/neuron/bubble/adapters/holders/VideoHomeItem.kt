/*
 * Wraps a list of videos as one home-feed entry, so the whole video block is a single adapter
 * item. Every instance hands the base class the same VIDEO type name. The diff checks compare the
 * video lists, and a change sends the new list as a Bundle payload.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.core.extension.equalsList
import digital.neuron.bubble.data.Video
import java.io.Serializable

data class VideoHomeItem(
        var videos: List<Video>,
        var click: ((Video) -> Unit)? = null
) : BaseContentItem(ContentItemType.VIDEO.name), Serializable {
    override var type = ContentItemType.VIDEO


    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        // When other is not a VideoHomeItem, the safe cast gives null, and that null is what gets
        // compared with this list.
        return videos.equalsList((other as? VideoHomeItem)?.videos)
    }

    override fun getChangePayload(other: BaseContentItem): Bundle? {
        val newItem = other as? VideoHomeItem
        val payload = Bundle()
        // Stores the new item's videos under KEY_VIDEO. If other is not a VideoHomeItem, it stores
        // an empty array instead.
        payload.putParcelableArray(KEY_VIDEO, newItem?.videos.orEmpty().toTypedArray())

        return if (payload.size() == 0) {
            super.getChangePayload(other)
        } else {
            payload
        }
    }

    companion object {
        const val KEY_VIDEO = "key_video"
    }
}
