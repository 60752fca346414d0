package digital.neuron.bubble.adapters.holders

import android.os.Bundle

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType

/**
 * A sort row: its title, the current choice and the choices offered; currantChanged gets the
 * newly chosen label.
 */
class SortContentItem(
    id: String,
    var title: String,
    var current: String,
    var variants: List<String>,
    val currantChanged: ((String) -> Unit)? = null
) : BaseContentItem(id) {

    override var type: ContentItemType = ContentItemType.SORT

    override fun areContentsTheSame(other: BaseContentItem): Boolean =
        other is SortContentItem && title == other.title && current == other.current && variants == other.variants

    /**
     * Only changed fields go in the payload, carrying the other item's values.
     */
    override fun getChangePayload(other: BaseContentItem): Bundle? {
        if (other !is SortContentItem)
            return null
        return Bundle().also {
            if (title != other.title)
                it.putString(KEY_TITLE, other.title)
            if (current != other.current)
                it.putString(KEY_CURRENT, other.current)
            if (variants != other.variants)
                it.putStringArray(KEY_VARIANTS, other.variants.toTypedArray())
        }
    }

    companion object {
        const val KEY_TITLE = "key_title"
        const val KEY_CURRENT = "key_current"
        const val KEY_VARIANTS = "key_variants"
    }
}
