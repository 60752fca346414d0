/*
 * A form row that shows a label above either an editable text input or a clickable read-only
 * value, and which one depends on whether onExtraClick is set. Setting onExtraClick swaps which of
 * the two layouts is visible. value is then read from the visible one, but every write goes to
 * both. Each text change in the input is forwarded to onValueChanged, and a click on the read-only
 * row calls onExtraClick.
 */
package digital.neuron.bubble.features.main.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.material.textfield.TextInputEditText
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.addTextWatcher
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.setDrawableEnd
import digital.neuron.bubble.core.extension.show
import kotlinx.android.synthetic.main.profile_edit_text_layout.view.*

class ProfileEditTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    var value : String? = null
        get() {
            // The getter ignores the backing field. It reads whichever widget matches the current
            // mode, so setting null reads back as an empty string.
            return if(onExtraClick != null)
                tvValue.text.toString()
            else
                etValue.text.toString()
        }
        set(value) {
            field = value
            etValue.setText(value)
            tvValue.text = value
        }

    var onExtraClick : (() -> Unit)? = null
        set(value) {
            field = value
            tiLayout.show(value == null)
            textLayout.show(value != null)
        }

    var label : String? = null
        set(value) {
            field = value
            tvLabel.text = value
        }

    var arrowShow : Boolean = true
        set(value) {
            field = value
            tvValue.setDrawableEnd(if(value) R.drawable.ic_right_arrow else 0)
        }

    var onValueChanged : ((String) -> (Unit))? = null
    lateinit var editText : TextInputEditText

    init {
        inflate(context, R.layout.profile_edit_text_layout, this)

        editText = etValue

        etValue.addTextWatcher { s, _, _, _ ->
            onValueChanged?.invoke(s.toString())
        }
        textLayout .click {
            onExtraClick?.invoke()
        }
    }

    fun setError(detail : String) {
        tiLayout.error = detail
    }
}
