/*
 * Wraps a StaticImgs value as a STATIC_IMG list item, passing its remote value's string to
 * BaseContentItem; contents always compare as the same.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.StaticImgs
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import java.io.Serializable

internal data class StaticImageItem(var img: StaticImgs) : BaseContentItem(img.remote.toString()), Serializable {
    override var type = ContentItemType.STATIC_IMG
    override fun areContentsTheSame(other: BaseContentItem): Boolean = true
}
