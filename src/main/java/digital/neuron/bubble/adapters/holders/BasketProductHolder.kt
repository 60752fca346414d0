/*
 * Binds a basket product row: the product's cover, category, name, description and prices, plus a
 * tappable quantity. Click handlers are set once when the holder is built and read the bound item
 * only when a click happens. bindHomeItem draws the product and then the count, and update redraws
 * only the count from a payload. The quantity dialog writes the chosen count back into the item,
 * redraws it and then reports it to the item's countChangedListener.
 */
package digital.neuron.bubble.adapters.holders

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.toSpannable
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.fromHtml
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.loadFromUrl
import digital.neuron.bubble.core.extension.setTextOrGone
import digital.neuron.bubble.core.extension.spannable
import digital.neuron.bubble.core.extension.strike

class BasketProductHolder(override val containerView: View) :
    BaseHolder<BasketProductItem>(containerView) {


    /**
     * Looked up again on every access rather than cached.
     */
    override val background: View? get() = containerView.findViewById(R.id.container)

    init {
        // Each handler reads the item bound at the moment of the click and does nothing when there
        // is no item or product.
        containerView.findViewById<FrameLayout>(R.id.container).click {
            item?.productClick?.invoke(item?.product ?: return@click)
        }
        containerView.findViewById<AppCompatImageView>(R.id.btnDelete).click {
            item?.deleteClick?.invoke(item?.product ?: return@click)
        }
        containerView.findViewById<AppCompatTextView>(R.id.tvCount).click {
            showDialog()
        }
    }

    override fun bindHomeItem(item: BasketProductItem) {
        updateProduct()
        updateCount()
    }


    /**
     * Only the "key_count" entry is handled. The count is stored in the item so that a later
     * quantity dialog opens on the new value.
     */
    override fun update(payload: Bundle) {
        if (payload.containsKey("key_count")) {
            payload.getInt("key_count").let {
                item?.count = it
                updateCount()
            }
        }
    }

    private fun updateProduct() {
        item?.product?.run {

            // The image is loaded only when the product has a cover.
            cover?.let {
                containerView.findViewById<ImageView>(R.id.ivCover)
                    .loadFromUrl(it.url)
            }

            containerView.findViewById<AppCompatTextView>(R.id.tvType)
                .text =category.getTitle(containerView.findViewById<AppCompatTextView>(R.id.tvType).context)
            containerView.findViewById<AppCompatTextView>(R.id.tvTitle).text = this.name
            containerView.findViewById<AppCompatTextView>(R.id.tvSubTitle).text =
                description?.fromHtml()

            containerView.findViewById<AppCompatTextView>(R.id.tvCost).text =
                currentPrice
            // A null oldPrice becomes an empty struck-through span before it reaches
            // setTextOrGone.
            containerView.findViewById<TextView>(R.id.tvCostOld).setTextOrGone(
                spannable {
                    strike { oldPrice ?: "" }
                }.toSpannable()
            )
        }
    }


    private fun updateCount() {

        // A null count leaves the quantity text as it was.
        item?.count?.let {
            containerView.findViewById<AppCompatTextView>(R.id.tvCount)
                .text = context.getString(R.string.quantity_num, it)
        }
    }

    private fun showDialog() {
        item?.run {
            val count = this.count
            // The picker is limited to values from 1 to 5 and opens on the item's current count.
            val numberPicker = NumberPicker(context).apply {
                maxValue = 5
                minValue = 1
                value = this@run.count
            }

           // The dialog is shown before its buttons are adjusted, because AlertDialog returns its
           // buttons from getButton only after it has been created.
           val c =  AlertDialog.Builder(context, R.style.BubbleDialogTheme)
                .setTitle(context.getString(R.string.quantity))
                .setView(FrameLayout(context).apply {
                    addView(numberPicker, FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER
                    })
                })
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    val newCount = numberPicker.value
                    // The item and the label are updated before the listener runs, so the row
                    // already shows the chosen count.
                    item?.count = newCount
                    updateCount()
                    item?.let {
                        it.countChangedListener?.invoke(
                            it.product,
                            newCount
                        )
                    }
                }
                .show()

            // Center the positive button within the dialog's button bar
            val positiveButton = c.getButton(DialogInterface.BUTTON_POSITIVE)
            (positiveButton.parent as? LinearLayout)
                ?.findViewById<View?>(R.id.spacer)
                ?.invisible()
            (positiveButton.layoutParams as? LinearLayout.LayoutParams)
                ?.let {
                    it.gravity = Gravity.CENTER
                    // The params are assigned back to the view so the gravity change is applied to
                    // its layout.
                    positiveButton.layoutParams = it
                }
        }
    }

}
