/*
 * Wraps one arch as an item for a horizontal row, keyed by the arch's id, with a click action that
 * does nothing by default.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.data.Arch
import digital.neuron.bubble.navigation.Navigator
import java.io.Serializable

data class ArchHorizontalItem(
    var arch: Arch,
    var action: (Arch, Navigator.Extras?) -> Unit = { _, _ -> }
) : BaseContentItem(arch.id), Serializable {
    override var type = ContentItemType.HORIZONTAL_ARCH

    // Contents always count as equal.
    override fun areContentsTheSame(other: BaseContentItem) = true
}
