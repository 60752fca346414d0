/*
 * Compound row that inflates delivery_sub_item_layout into itself and shows a PickupPoint's name
 * and short address in two text views. Assigning point rewrites both texts. Activation switches
 * both text colours between white and translucent white and passes the same flag to the radio
 * icon. Both paths find the children by id, so they depend on the inflation done in init.
 */
package digital.neuron.bubble.core.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import digital.neuron.bubble.R
import digital.neuron.bubble.data.PickupPoint

class DeliverySubItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * A null value sets both texts to null, which leaves them empty.
     */
    var point: PickupPoint? = null
        set(value) {
            field = value
            val tvTitle = findViewById<AppCompatTextView>(R.id.tvDeliveryPointTitle)
            tvTitle.text = value?.name
            val tvSubtitle = findViewById<AppCompatTextView>(R.id.tvDeliverySubtitle)
            tvSubtitle.text = value?.shortAddress
        }

    init {
        inflate(context, R.layout.delivery_sub_item_layout, this)
    }

    /**
     * super runs first so the row's own activated state is updated before its children change. The
     * children are looked up again on every call rather than kept in fields.
     */
    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        val color = if (activated) Color.WHITE else Color.parseColor("#66FFFFFF")
        val tvTitle = findViewById<AppCompatTextView>(R.id.tvDeliveryPointTitle)
        tvTitle.setTextColor(color)
        val tvSubtitle = findViewById<AppCompatTextView>(R.id.tvDeliverySubtitle)
        tvSubtitle.setTextColor(color)
        val radioBtn = findViewById<AppCompatImageView>(R.id.icRadio)
        // The radio icon gets the same activated flag, so its state always matches the row.
        radioBtn.isActivated = activated
    }
}
