/*
 * Shows one sort setting row and lets the user change it through a single-choice dialog. A click
 * on the container opens the dialog listing the item's variants. Pressing Done stores the chosen
 * variant in the item, shows it and reports it through currantChanged. Partial updates copy the
 * title, current value and variants from the payload into both the views and the item, so a dialog
 * opened later sees the new values.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.adapters.holders.SortContentItem.Companion.KEY_CURRENT
import digital.neuron.bubble.adapters.holders.SortContentItem.Companion.KEY_TITLE
import digital.neuron.bubble.adapters.holders.SortContentItem.Companion.KEY_VARIANTS
import digital.neuron.bubble.core.extension.click
import kotlinx.android.synthetic.main.item_sort_content.view.*

/**
 * Sort settings
 */
class SortHolder(override val containerView: View)
    : BaseHolder<SortContentItem>(containerView) {

    init {
        containerView.container.click {
            showChoiceDialog()
        }
    }

    @ExperimentalStdlibApi
    override fun bindHomeItem(item: SortContentItem) {
        containerView.tvTitle.text = item.title
        containerView.tvCurrent.text = item.current
    }

    override val background: View?
        get() = containerView.container

    override fun update(payload: Bundle) {
        if (payload.containsKey(KEY_TITLE)) {
            val title = payload.getString(KEY_TITLE)
            // A null string leaves the item field as it is, but the text view is still cleared.
            title?.let { item?.title = it }
            containerView.tvTitle.text = title
        }

        if (payload.containsKey(KEY_CURRENT)) {
            val current = payload.getString(KEY_CURRENT)
            current?.let { item?.current = it }
            containerView.tvCurrent.text = current
        }

        if (payload.containsKey(KEY_VARIANTS)) {
            payload.getStringArray(KEY_VARIANTS)?.let { item?.variants = it.toList() }
        }
    }

    @ExperimentalStdlibApi
    private fun showChoiceDialog() {
        item?.let { tmp ->
            val variants = tmp.variants
            // A current value missing from variants gives -1, which opens the dialog with nothing
            // checked.
            var selected = variants.indexOf(tmp.current)
            AlertDialog.Builder(context, R.style.SingleChoiceDialog)
                    .setTitle(context.getString(R.string.sort))
                    .setSingleChoiceItems(variants.toTypedArray(),
                            selected) { _, which ->
                        selected = which
                    }
                    .setPositiveButton(R.string.menu_done) { dialog, _ ->
                        item?.let {
                            // An index outside variants, such as -1 when Done is pressed without
                            // choosing, stores an empty string.
                            it.current = it.variants.getOrElse(selected) { "" }
                        }
                        containerView.tvCurrent.text = item?.current
                        item?.currantChanged?.invoke(item?.current ?: "")
                        dialog.dismiss()
                    }
                    .show()
        }

    }
}
