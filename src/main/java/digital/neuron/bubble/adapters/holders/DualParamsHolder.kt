/*
 * Shows a DualParamsItem's two strings in the tvFirst and tvSecond TextViews. A full bind sets
 * both, while update changes only the views whose key is in the payload.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import android.view.View
import android.widget.TextView

import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder

class DualParamsHolder(
    override val containerView: View,
) : BaseHolder<DualParamsItem>(containerView) {

    override val background: View?
        get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: DualParamsItem) {
        containerView.findViewById<TextView>(R.id.tvFirst).text = item.param1
        containerView.findViewById<TextView>(R.id.tvSecond).text = item.param2
    }

    override fun update(payload: Bundle) {
        if (payload.containsKey(DualParamsItem.KEY_PARAM1))
            // A key stored with a null value is still present, so the text is set to null.
            containerView.findViewById<TextView>(R.id.tvFirst).text = payload.getString(DualParamsItem.KEY_PARAM1)
        if (payload.containsKey(DualParamsItem.KEY_PARAM2))
            containerView.findViewById<TextView>(R.id.tvSecond).text = payload.getString(DualParamsItem.KEY_PARAM2)
    }
}
