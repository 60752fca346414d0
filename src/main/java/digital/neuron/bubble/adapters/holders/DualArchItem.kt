/*
 * Describes one list row that shows up to two Arch entries, with a click callback for each. The
 * adapter diff uses areContentsTheSame to decide whether the row changed and getChangePayload to
 * build the Bundle that DualArchsHolder.update applies.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.core.extension.equalsList
import digital.neuron.bubble.data.Arch
import digital.neuron.bubble.navigation.Navigator

import java.io.Serializable

/**
 * Every instance passes the same id, the DUAL_ARCH type name.
 */
data class DualArchItem(
    var archs: List<Arch>,
    var clickItem: ((Arch, Navigator.Extras) -> Unit),
) : BaseContentItem(id = ContentItemType.DUAL_ARCH.name), Serializable {

    companion object {
        const val KEY_DUAL_ARCHS = "key_dual_archs"
    }

    override var type: ContentItemType = ContentItemType.DUAL_ARCH

    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        // If other is not a DualArchItem, equalsList receives null.
        return archs.equalsList((other as? DualArchItem)?.archs)
    }

    override fun getChangePayload(other: BaseContentItem): Bundle? {
        val diff = Bundle()
        val _other = other as? DualArchItem
        // The payload carries the other item's whole list, not only the entries that changed, so
        // the holder rebinds both views from it.
        diff.putParcelableArray(KEY_DUAL_ARCHS, _other?.archs?.toTypedArray())
        return if (diff.size() == 0) super.getChangePayload(other) else diff
    }
}
