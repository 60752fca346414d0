/*
 * Describes a list row holding two optional strings. It reports changes to the adapter diff and
 * builds a payload containing only the fields that differ, for DualParamsHolder.update.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType

import java.io.Serializable

data class DualParamsItem(
    var param1: String? = null,
    var param2: String? = null,
) : BaseContentItem(id = ContentItemType.DUAL_PARAM.name), Serializable {

    companion object {
        const val KEY_PARAM1 = "key_param1"
        const val KEY_PARAM2 = "key_param2"
    }

    override var type: ContentItemType = ContentItemType.DUAL_PARAM

    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        return param1 == (other as? DualParamsItem)?.param1 &&
                param2 == (other as? DualParamsItem)?.param2
    }

    override fun getChangePayload(other: BaseContentItem): Bundle? {
        val diff = Bundle()
        val _other = other as? DualParamsItem
        // The new value comes from other. For example, param1 "A" to "B" with param2 unchanged
        // gives a Bundle holding only key_param1 = "B".
        if (param1 != _other?.param1) diff.putString(KEY_PARAM1, _other?.param1)
        if (param2 != _other?.param2) diff.putString(KEY_PARAM2, _other?.param2)
        // If nothing differs, the base class decides the payload.
        return if (diff.size() == 0) super.getChangePayload(other) else diff
    }
}
