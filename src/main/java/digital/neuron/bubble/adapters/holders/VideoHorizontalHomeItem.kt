/*
 * Wraps a single Video as a horizontal-row home item, keyed to the base class by the video's id.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.data.Video
import java.io.Serializable

data class VideoHorizontalHomeItem(
        var video: Video,
        var click: ((Video) -> Unit)? = null
) : BaseContentItem(video.id), Serializable {
    override var type = ContentItemType.HORIZONTAL_VIDEO


    /**
     * Always true, so a diff that matches two items by key never reports their contents as
     * changed.
     */
    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        return true
    }
}
