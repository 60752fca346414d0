/*
 * Describes a content item that holds a horizontal row of archs for a list adapter. Two items
 * count as having the same contents when their arch lists match by equalsList. When they differ,
 * the change payload is a Bundle with the new item's archs as a parcelable array under
 * KEY_ARCHS_HOR.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.core.extension.equalsList
import digital.neuron.bubble.data.Arch
import digital.neuron.bubble.navigation.Navigator
import java.io.Serializable

data class ArchsHorItem(
    var archs: List<Arch>,
    var clickItem: (Arch, Navigator.Extras?) -> Unit = { _, _ -> }
) : BaseContentItem(ContentItemType.ARCH_LIST_HOR.name), Serializable {

    companion object {
        const val KEY_ARCHS_HOR = "key_archs_hor"
    }

    override var type: ContentItemType = ContentItemType.ARCH_LIST_HOR


    // A non-ArchsHorItem argument casts to null, so the comparison runs against a null list.
    override fun areContentsTheSame(other: BaseContentItem): Boolean =
        archs.equalsList((other as? ArchsHorItem)?.archs)

    override fun getChangePayload(other: BaseContentItem): Bundle? {
        val newItem = (other as? ArchsHorItem)
        return Bundle().apply {
            // A failed cast puts a null array under the key, so the Bundle still holds one entry.
            putParcelableArray(KEY_ARCHS_HOR, newItem?.archs?.toTypedArray() )
        }.let { if (it.size() == 0) super.getChangePayload(other) else it }
    }

}
