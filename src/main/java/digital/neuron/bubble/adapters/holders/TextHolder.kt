/*
 * Shows a TextItem by parsing its text as HTML through fromHtml and putting the result in tvText;
 * the container view serves as the holder's background.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.TextView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.fromHtml

internal class TextHolder(override val containerView: View)
    : BaseHolder<TextItem>(containerView) {

    override val background: View get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: TextItem) {
        containerView.findViewById<TextView>(R.id.tvText).text =
            item.text.fromHtml()
    }
}
