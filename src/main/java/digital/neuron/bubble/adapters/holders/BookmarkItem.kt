/*
 * Holds a bookmarked page, the id of the single it belongs to and an optional click callback; its
 * list id is the page image URL, with a transparent background.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.data.PageData
import java.io.Serializable

data class BookmarkItem(
    var page: PageData,
    var singleId: String,
    var click: ((PageData) -> Unit)? = null
) : BaseContentItem((page.imgUrl ?: "")), Serializable {
    override var type: ContentItemType = ContentItemType.BOOKMARK_ITEM
    override var background: Int? = android.R.color.transparent
}
