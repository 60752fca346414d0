/*
 * Binds a DualArchItem to a layout with two MiniArchView slots, first and second. Both a full bind
 * and a partial payload update go through setArch, so slot visibility and click handling follow
 * one rule. An item with only one Arch fills the first slot and hides the second.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import android.view.View

import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.core.view.MiniArchView
import digital.neuron.bubble.data.Arch
import digital.neuron.bubble.navigation.Navigator

class DualArchsHolder(
    override val containerView: View,
) : BaseHolder<DualArchItem>(containerView) {

    override val background: View?
        get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: DualArchItem) {
        setArch(item.archs.getOrNull(0), containerView.findViewById(R.id.first))
        setArch(item.archs.getOrNull(1), containerView.findViewById(R.id.second))
    }

    override fun update(payload: Bundle) {
        if (payload.containsKey(DualArchItem.KEY_DUAL_ARCHS)) {
            // If the payload value is not an Array<Arch>, archs is null and both slots are hidden.
            val archs = payload.getParcelableArray(DualArchItem.KEY_DUAL_ARCHS) as? Array<Arch>
            setArch(archs?.toList()?.getOrNull(0), containerView.findViewById(R.id.first))
            setArch(archs?.toList()?.getOrNull(1), containerView.findViewById(R.id.second))
        }
    }

    /**
     * A null arch hides the slot, and its listener is swapped for a no-op so a click on a reused
     * view cannot report an arch from an earlier bind.
     */
    private fun setArch(arch: Arch?, root: MiniArchView) {
        if (arch != null) {
            root.visible()
            root.setArch(arch = arch)
            root.setOnClickListener {
                // The callback is read from the holder's current item when the click happens, not
                // when the view is bound.
                item?.clickItem?.invoke(arch, Navigator.Extras(root.getTransitionViews()))
            }
        } else {
            root.invisible()
            root.setOnClickListener {}
        }
    }
}
