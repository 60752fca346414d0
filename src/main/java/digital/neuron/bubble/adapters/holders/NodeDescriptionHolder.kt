/*
 * Shows a title as plain text and a description converted from HTML through the fromHtml
 * extension. The holder gives no background view.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.TextView

import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.fromHtml

class NodeDescriptionHolder(override val containerView: View) : BaseHolder<NodeDescriptionItem>(containerView) {

    override fun bindHomeItem(item: NodeDescriptionItem) {
        containerView.findViewById<TextView>(R.id.tvTitle).text = item.title
        containerView.findViewById<TextView>(R.id.tvDetails).text = item.description.fromHtml()
    }

    override val background: View?
        get() = null
}
