package digital.neuron.bubble.adapters.holders

import android.os.Bundle

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.data.SingleData

import java.io.Serializable

/**
 * Page preview item data.
 */
data class PagePreviewItem(
    var singleId: String,
    var page: Pair<SingleData.PageData, SingleData.PageData?>,
    var isSelected: Boolean,
    var pageInBookmark: Pair<Boolean, Boolean?>,
    var click: ((position: Int) -> Unit)? = null
) : BaseContentItem(page.first.imgUrl.orEmpty().plus(page.second?.imgUrl.orEmpty())),
    Serializable {

    override var type: ContentItemType = ContentItemType.HORIZONTAL_PAGE_PREVIEW
    override var background: Int? = android.R.color.transparent

    /**
     * Compares the contents of this item with [other].
     * Compares [isSelected] and both [pageInBookmark] values.
     * @param [other] old [BaseContentItem] instance.
     * @return false if [other] is not a [PagePreviewItem] or its contents differ.
     */
    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        // Any other item type counts as changed, so the row is fully rebound.
        val item = other as? PagePreviewItem
        return item != null &&
                isSelected == item.isSelected &&
                pageInBookmark.first == item.pageInBookmark.first &&
                pageInBookmark.second == item.pageInBookmark.second
    }

    /**
     * Get changes between another instance of [PagePreviewItem] and current instance of [Bundle]
     */
    override fun getChangePayload(other: BaseContentItem): Bundle? {
        val item = other as? PagePreviewItem
        return Bundle().apply {
            // Each key is written only when that field differs, and holds the value from other,
            // not this item; a null other records false.
            if (this@PagePreviewItem.isSelected != item?.isSelected)
                putBoolean(KEY_CURRENT, item?.isSelected ?: false)

            if (this@PagePreviewItem.pageInBookmark.first != item?.pageInBookmark?.first)
                putBoolean(KEY_BOOKMARK1, item?.pageInBookmark?.first ?: false)

            // The second page may be absent, so null and false differ here, and a change to null
            // is stored as false.
            if (this@PagePreviewItem.pageInBookmark.second != item?.pageInBookmark?.second)
                putBoolean(KEY_BOOKMARK2, item?.pageInBookmark?.second ?: false)
        }.let {
            // An empty bundle means none of the tracked fields changed, so defer to the base
            // payload.
            if (it.size() == 0) super.getChangePayload(other)
            else it
        }
    }

    companion object {
        const val KEY_CURRENT = "key_current"
        const val KEY_BOOKMARK1 = "key_bookmark1"
        const val KEY_BOOKMARK2 = "key_bookmark2"
    }
}
