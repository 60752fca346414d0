/*
 * Holder for a spacer row with nothing to bind. It exposes its container view as the background
 * and otherwise does no work.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder

/**
 * Nothing performs.
 */
class FabSpaceHolder(override val containerView: View) : BaseHolder<FabSpaceItem>(containerView) {


    override val background: View?
        get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: FabSpaceItem) {
        //Nothing performs.
    }


}
