/*
 * Describes an empty-state entry by resource ids for caption, subtitle and button text, plus an
 * optional static image. The button text defaults to R.string.catalog_nav, and every instance
 * shares the enum name as its id.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.R
import digital.neuron.bubble.StaticImgs
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import java.io.Serializable

/**
 * Bind Placeholder item data.
 */
data class PlaceholderItem(
    val caption: Int,
    val subtitle: Int,
    val icon: StaticImgs? = null,
    var btnCaptionId: Int = R.string.catalog_nav,
) : BaseContentItem(ContentItemType.PLACEHOLDER_ITEM.name), Serializable {
    override var type: ContentItemType = ContentItemType.PLACEHOLDER_ITEM
    /**
     * Any two placeholders compare as equal in content.
     */
    override fun areContentsTheSame(other: BaseContentItem): Boolean = true
}
