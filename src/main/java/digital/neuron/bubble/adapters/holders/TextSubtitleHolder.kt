/*
 * Binds a TextSubTitleItem by parsing its text as HTML into the tvText line-background view, and
 * exposes the container view as the holder's background.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.fromHtml
import digital.neuron.bubble.core.view.TextViewWithLineBackground

class TextSubtitleHolder(override val containerView: View) : BaseHolder<TextSubTitleItem>(containerView) {

    override fun bindHomeItem(item: TextSubTitleItem) {
        // The view is looked up again on every bind.
        containerView.findViewById<TextViewWithLineBackground>(R.id.tvText).text = item.text.fromHtml()
    }

    override val background: View? get() = containerView.findViewById(R.id.container)

}
