/*
 * Row model for the variants strip that the outer list's diffing uses. areContentsTheSame decides
 * whether the row needs a rebind, and getChangePayload records what changed under KEY_VARIANTS and
 * KEY_CURRENT, which VariantsHolder.update reads back.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.navigation.Navigator
import java.io.Serializable

data class VariantsItem (
    var variants: List<Product>,
    var currentVariantId: String,
    var clickItem: ((Product, Navigator.Extras?) -> Unit)? = null
) : BaseContentItem(ContentItemType.VARIANTS.name), Serializable {

    companion object {
        const val KEY_VARIANTS = "key_variants"
        const val KEY_CURRENT = "key_current"
    }

    override var type = ContentItemType.VARIANTS

    /**
     * Checks list size first, then the id and meta at each position, then currentVariantId. A
     * non-VariantsItem never matches. For example, if the ids match but the meta at index 1
     * differs, the result is false.
     */
    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        val item = other as? VariantsItem
        var same = true
        if (item == null || variants.count() != item.variants.count()) {
            same = false
        } else {
            for ((index, value) in variants.withIndex()) {
                if (value.id != item.variants.getOrNull(index)?.id) {
                    same = false
                    break
                }
                if (value.meta != item.variants.getOrNull(index)?.meta) {
                    same = false
                    break
                }
            }
        }
        return same && currentVariantId == item?.currentVariantId
    }

    override fun getChangePayload(other: BaseContentItem): Bundle? {
        val item = other as? VariantsItem
        val bundle = Bundle()

        // The stored values come from the other item, because the holder applies them as its new
        // state.
        if (variants != item?.variants) {
            bundle.putParcelableArray(KEY_VARIANTS, (item?.variants ?: emptyList()).toTypedArray())
        }
        if (currentVariantId != item?.currentVariantId) {
            bundle.putString(KEY_CURRENT, item?.currentVariantId)
        }

        // If nothing differs, the base payload is returned instead.
        return if (bundle.size() == 0) super.getChangePayload(other) else bundle
    }
}
