/*
 * Shows a SubTitleHomeItem by writing its text into the tvSubTitle TextView, and offers the
 * container view as the holder's background, looked up on each access.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.TextView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder

internal class SubTitleHolder internal constructor(override val containerView: View) :
    BaseHolder<SubTitleHomeItem>(containerView) {

    override val background: View get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: SubTitleHomeItem) {
        containerView.findViewById<TextView>(R.id.tvSubTitle).text = item.text
    }
}
