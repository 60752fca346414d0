/*
 * A constraint-layout footer that shows the totals of a shopping cart or a placed order, a
 * promo-code field and a confirm button. Assigning `cart` or `order` fills the count, weight,
 * price rows and the free-delivery hint; `isMoscow` is read inside the `order` setter, so it must
 * be set before `order`. `promoCode`, `errMsg` and `promoChanged` share the same promo views, and
 * each setter restyles them from the current value of the others. The private `okBtnBlock` flag
 * disables the confirm button, and the click handler checks it again before calling `btnClick`.
 */
package digital.neuron.bubble.core.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.color
import digital.neuron.bubble.core.extension.dpToPx
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.plus
import digital.neuron.bubble.core.extension.spannable
import digital.neuron.bubble.core.extension.strike
import digital.neuron.bubble.core.extension.toCostString
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.data.Cart
import digital.neuron.bubble.data.InvoiceLine
import digital.neuron.bubble.data.InvoiceLine.TYPE
import digital.neuron.bubble.data.Order
import kotlinx.android.synthetic.main.basket_sum_view.view.*

class BasketSumView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Информация о корзине
     */
    var cart: Cart? = null
        set(value) {
            field = value
            // The block is cleared first so that a cart without meta data leaves the button
            // enabled.
            okBtnBlock = false
            setCount(cart?.productsCountPhysical)
            setWeight(cart?.meta?.totalWeight)
            // Unparsable or missing amounts fall back to 0, and the currency always comes from the
            // first physical product.
            tvCost3.text = (cart?.meta?.cost?.toIntOrNull() ?: 0)
                .toCostString(currency = cart?.physicalProducts?.firstOrNull()?.product?.priceCurrency)
            val costFinal = cart?.meta?.costFinal?.toIntOrNull() ?: 0
            tvCost.text = costFinal
                .toCostString(currency = cart?.physicalProducts?.firstOrNull()?.product?.priceCurrency)
            // Confirming is blocked while the final cost is below the minimum order, which
            // defaults to 300. For example, a costFinal of 250 against the default keeps the
            // button disabled.
            okBtnBlock = costFinal < (cart?.meta?.min_order_e?.amount?.toInt() ?: 300)
            // Passing null hides these rows, because a cart has no invoice lines.
            setLine(null, lineShipment, tvShipment)
            setLine(null, lineAccum, tvAccum)
            setLine(null, linePromo, tvPromoDiscount)
            val costOld = cart?.meta?.costWithoutDiscounts
            // The raw strings are compared, so the old price is struck through only when it
            // differs textually from the final cost.
            if (!costOld.isNullOrBlank() && costOld != cart?.meta?.costFinal) {
                tvCostOld.visible()
                tvCostOld.text = spannable {
                    strike {
                        (costOld.toIntOrNull() ?: 0)
                            .toCostString(currency = cart?.physicalProducts?.firstOrNull()?.product?.priceCurrency)
                    }
                }
            } else {
                tvCostOld.invisible()
            }
            // A null current amount makes the hint say that discounts come on the next step
            // instead of showing a remaining sum.
            setDeliveryFreeInfo(null, cart?.meta?.min_order_e?.amount?.toInt() ?: 300,
                cart?.meta?.freeShipment?.amount?.toInt() ?: 3500)
        }

    /**
     * Информация о заказе
     */
    var order: Order? = null
        set(value) {
            field = value
            // An order never blocks the button; only the cart setter can set the block.
            okBtnBlock = false
            if (value != null) {
                setCount(value.itemsCount)
                setWeight(value.totalWeight)
                lineCount.visible()
            } else {
                lineCount.invisible()
            }

            val invoice = order?.invoice
            if (invoice != null) {
                tvCost.visible()
                tvCost.text = (invoice.total?.toIntOrNull() ?: 0)
                    .toCostString(currency = cart?.physicalProducts?.firstOrNull()?.product?.priceCurrency)
                // The BASE invoice line feeds the free-shipment calculation, and `isMoscow`
                // decides whether a remaining amount is shown.
                val baseValue = invoice.lines?.firstOrNull { it.kind == TYPE.BASE }?.amount
                setDeliveryFreeInfo(baseValue?.toIntOrNull() ?: 0, order?.metaOrder?.minOrderPrice?.amount?.toInt() ?: 300,
                    order?.metaOrder?.freeShipment?.amount?.toInt() ?: 3500, isMoscow)
                // Each row shows the first invoice line of its kind, or is hidden when no line of
                // that kind exists.
                setLine(invoice.lines?.firstOrNull { it.kind == TYPE.BASE }, lineCost, tvCost3)
                setLine(invoice.lines?.firstOrNull { it.kind == TYPE.SHIPMENT }, lineShipment, tvShipment)
                setLine(invoice.lines?.firstOrNull { it.kind == TYPE.ACCUM_DISCOUNT }, lineAccum, tvAccum)
                setLine(invoice.lines?.firstOrNull { it.kind == TYPE.PROMOCODE_DISCOUNT }, linePromo, tvPromoDiscount)
            } else {
                tvCost.invisible()
            }
        }

    private fun setCount(count: Int?) {
        tvCount.text = context.getString(R.string.count_items,
            count ?: 0)
    }

    // The value is divided by 1000 before formatting, so 2500 is shown as 2.5.
    private fun setWeight(weight: Int?) {
        tvWeight.text = context.getString(R.string.items_weight,
            (weight ?: 0).toFloat() / 1000)
    }

    // A row is visible only when its invoice line has an amount; an amount that cannot be parsed
    // is shown as 0.
    private fun setLine(invoiceLine: InvoiceLine?, container: View, tv: AppCompatTextView) {
        val amount = invoiceLine?.amount
        if (amount != null) {
            container.visible()
            tv.text = (amount.toIntOrNull() ?: 0)
                .toCostString("0", cart?.physicalProducts?.firstOrNull()?.product?.priceCurrency)
        } else {
            container.invisible()
        }
    }

    // This is read only by the `order` setter and is not reapplied when changed later.
    var isMoscow = false

    /**
     * Промо-код
     */
    var promoCode : String? = null
        set(value) {
            // Any new code clears the previous error styling; `errMsg` must be set again
            // afterwards to show a new error.
            field = value
            tvErrMsg.invisible()
            ivPromoIcon.invisible()
            borderPromo.isActivated = false
            if (value.isNullOrBlank()) {
                tvPromo.setTypeface(tvPromo.typeface, Typeface.NORMAL)
                tvPromo.setTextColor(Color.parseColor("#b9b9b9"))
                tvPromo.text = context.getString(R.string.enter_promo)
            } else {
                tvPromo.setTypeface(tvPromo.typeface, Typeface.BOLD)
                tvPromo.setTextColor(Color.WHITE)
                tvPromo.text = value
            }
        }

    /**
     * Callback на изменение промо-кода
     */
    var promoChanged: ((String?) -> Unit)? = null
        set(value) {
            field = value
            // Reassigning `errMsg` reapplies its styling now that the promo views are visible
            // again.
            if (value != null) {
                promoTitle.visible()
                promoContainer.visible()
                borderPromo.visible()
                errMsg = errMsg
            } else {
                promoTitle.invisible()
                promoContainer.invisible()
                borderPromo.invisible()
                tvErrMsg.invisible()
            }
        }

    /**
     * Ошибка промо-кода
     */
    var errMsg : String? = null
        set(value) {
            field = value
            // The status icon appears only for a non-blank code, whether or not there is an error.
            if (promoCode.isNullOrBlank()) {
                ivPromoIcon.invisible()
            } else {
                ivPromoIcon.visible()
            }
            // Without an error, the code text goes back to the placeholder grey or to white, and
            // the icon shows the finished mark.
            if (value.isNullOrBlank()) {
                if (promoCode.isNullOrBlank()) {
                    tvPromo.setTextColor(Color.parseColor("#b9b9b9"))
                } else {
                    tvPromo.setTextColor(Color.WHITE)
                }
                ivPromoIcon.setImageResource(R.drawable.ic_finished)
                borderPromo.isActivated = false
                tvErrMsg.invisible()
            } else {
                // On error, the border is activated, the icon turns into a cancel mark and the
                // message is shown.
                tvPromo.setTextColor(Color.parseColor("#8e8e93"))
                ivPromoIcon.setImageResource(R.drawable.ic_cancel_small)
                borderPromo.isActivated = true
                tvErrMsg.visible()
                tvErrMsg.text = value
            }
        }

    /**
     * Лэйбл для итоговой суммы
     */
    var sumTitleText = context.getString(R.string.total)
        set(value) {
            field = value
            sumTitle.text = value
        }

    /**
     * Текст кнопки подтверждения
     */
    var btnOkText = context.getString(R.string.ok_to_issue)
        set(value) {
            field = value
            btnOk.text = value
        }

    /**
     * Callback на нажатие на кнопку
     */
    var btnClick: (() -> Unit)? = null

    // This is kept separate from `isEnabled`, so the click handler can check it as well.
    private var okBtnBlock = false
        set(value) {
            field = value
            btnOk.isEnabled = !value
            btnOk.setTextColor(if (value) Color.parseColor("#8e8e93") else Color.WHITE)
        }

    // The hint is built from two spannables: the fixed min/max sentence, then a tail chosen by
    // `current` and `isMoscow`.
    private fun setDeliveryFreeInfo(
        current: Int? = null,
        min: Int = 300,
        max: Int = 3500,
        isMoscow: Boolean = false
    ) {
        val grey = Color.parseColor("#8e8e93")
        val white = Color.WHITE
        tvDeliveryInfo.setText(
            spannable {
                color(grey) { context.getString(R.string.min_order_1) } +
                        color(white) { " $min ₽" } +
                        color(grey) { context.getString(R.string.min_order_2) } + color(white) { " $max ₽" } +
                        color(grey) { context.getString(R.string.min_order_3) }
            } + spannable {
                if (current != null) {
                    (if (isMoscow) {
                        // For example, with current 2000 and max 3500, the hint reads the
                        // not-enough text followed by 1500 ₽; at 3500 or more it shows the
                        // free-shipment text.
                        if (current < max) {
                            color(grey) { context.getString(R.string.not_enough) } +
                                    color(white) { " ${max - current} ₽." }
                        } else {
                            context.getString(R.string.have_free_shipment)
                        }
                    } else {
                        ""
                    }) + color(grey) { context.getString(R.string.discount_in_order) }
                } else {
                    // This branch is taken for carts, where no base amount is passed.
                    color(grey) { context.getString(R.string.discount_on_next_step) }
                }
            }
        )
    }

    private fun showPromoDialog() : Boolean? {
        // The function returns null if there is no context; otherwise it returns the result of the
        // focus request, which the click handler ignores.
        val activity = getContext() ?: return null
        val editText = AppCompatEditText(activity)
        with(editText) {
            // AllCaps is appended to the existing filters rather than replacing them, and the
            // current code is prefilled.
            filters = filters.toMutableList().apply { add(InputFilter.AllCaps()) }.toTypedArray()
            setText(promoCode ?: "", TextView.BufferType.EDITABLE)
        }
        val builder = AlertDialog.Builder(activity, R.style.BubbleDialogTheme)
            .setTitle(R.string.enter_promo)
        val container = FrameLayout(activity)
        // A 16 dp start and end margin keeps the input away from the dialog edges.
        editText.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            val margin = activity.dpToPx(16)
            marginStart = margin
            marginEnd = margin
        }
        container.addView(editText)
        builder.setView(container)
            .setNeutralButton(android.R.string.cancel) { _, _ ->

            }
            .setNegativeButton(R.string.delete) { _, _ ->
                errMsg = null
                // Delete clears the error first, so that the `promoCode` setter and the listener
                // see a clean state.
                promoCode = null
                promoChanged?.invoke(null)
            }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val promo = editText.text.toString().trim()
                // The trimmed text is stored even if blank, which shows the placeholder, and is
                // then passed to the listener.
                promoCode = promo
                this@BasketSumView.promoChanged?.invoke(promo)
            }
            .show()
        return editText.requestFocus()
    }

    init {
        // The layout must be inflated before any synthetic view reference is touched below.
        View.inflate(context, R.layout.basket_sum_view, this)

        // The icon clears the code only while an error is shown; tapping it on a valid code does
        // nothing.
        ivPromoIcon.click {
            if (!errMsg.isNullOrBlank()) {
                promoCode = null
                promoChanged?.invoke(null)
            }
        }
        tvPromo.click { showPromoDialog() }

        btnOk.click { if (!okBtnBlock) btnClick?.invoke() }

        tvDeliveryInfo.text = ""

        // Initializers set backing fields without running setters, so these self-assignments apply
        // the defaults to the views, hiding the promo block until a listener is set.
        promoChanged = promoChanged
        sumTitleText = sumTitleText
    }
}
