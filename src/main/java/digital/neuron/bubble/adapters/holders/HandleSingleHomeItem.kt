/*
 * A list item carrying a title, cover, state, progress and price plus two callbacks, with hooks
 * for comparing it against another item. areContentsTheSame checks only the displayed fields, and
 * getChangePayload reports which of those fields changed, keyed by the companion constants.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import java.io.Serializable

data class HandleSingleHomeItem(
    override var id: String,
    var title: String,
    var cover: String,
    var state: Type,
    var progress: Int = 0,
    var isOneshot: Boolean = false,
    var price: String? = null,
    var callback: (Type) -> Unit = {},
    var deleteCallback: () -> Unit = {},
) : BaseContentItem(id), Serializable {
    override var type: ContentItemType = ContentItemType.HANDLE_SINGLE

    enum class Type { NOT_BUYED, NOT_LOADED, LOADING, READING, NEED_UPDATE }

    // isOneshot and both callbacks are left out, so a change to them alone still counts as the
    // same content.
    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        // When other is a different item class, item is null and the non-null title comparison
        // makes the result false.
        val item = other as? HandleSingleHomeItem
        return title == item?.title &&
                cover == item?.cover &&
                state == item?.state &&
                progress == item?.progress &&
                price == item?.price
    }

    override fun getChangePayload(other: BaseContentItem): Bundle? {
        val item = other as? HandleSingleHomeItem
        // Each changed field carries the other item's value; an empty Bundle defers to the base
        // payload.
        return Bundle().apply {
            if (title != item?.title) {
                putString(KEY_TITLE, item?.title)
            }
            if (cover != item?.cover) {
                putString(KEY_COVER, item?.cover)
            }
            if (state != item?.state) {
                // State is stored as its ordinal, for example READING as 3; -1 marks a different
                // item class.
                putInt(KEY_STATE, item?.state?.ordinal ?: -1)
            }
            if (progress != item?.progress) {
                putInt(KEY_PROGRESS, item?.progress ?: -1)
            }
            if (price != item?.price) {
                putString(KEY_PRICE, item?.price)
            }
        }.takeIf { it.size() != 0 } ?: super.getChangePayload(other)
    }

    companion object {
        const val KEY_TITLE = "key_title"
        const val KEY_COVER = "key_cover"
        const val KEY_STATE = "key_state"
        const val KEY_PROGRESS = "key_progress"
        const val KEY_PRICE = "key_price"
    }
}
