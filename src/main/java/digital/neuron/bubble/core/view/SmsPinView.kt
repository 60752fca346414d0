/*
 * Builds its PIN_LENGTH EditText cells once, in init, and finds them again through its children on
 * each use. Each cell's watcher and key listener move focus and call the two listener fields.
 * setError only recolors, and each cell gets its own colors back when its own text next changes.
 */
package digital.neuron.bubble.core.view

import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.widget.doAfterTextChanged

/**
 * PIN entry: a row of one-digit cells. Typing moves to the next cell, delete on an empty cell goes
 * back. Once every cell holds a digit the event listener gets the view (value is the whole PIN).
 */
class SmsPinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private var eventListener: ((pinview: SmsPinView, fromUser: Boolean) -> Unit)? = null

    private var anyKeyListener: (() -> Unit)? = null

    /**
     * Only EditText children count, in child order, so another child added to the layout does not
     * shift the cells.
     */
    private val cells: List<EditText>
        get() = children.filterIsInstance<EditText>().toList()

    /**
     * Empty cells add nothing: with two digits typed the value is "12", shorter than PIN_LENGTH.
     */
    val value: String
        get() = cells.joinToString("") { it.text }

    init {
        orientation = HORIZONTAL
        repeat(PIN_LENGTH) { index ->
            addView(EditText(context).apply {
                gravity = Gravity.CENTER
                minEms = 2
                inputType = InputType.TYPE_CLASS_NUMBER
                filters = arrayOf(InputFilter.LengthFilter(1))
                // Read before any setError, so the watcher can bring back the normal colors.
                val textColor = textColors
                doAfterTextChanged { text ->
                    setTextColor(textColor)
                    anyKeyListener?.invoke()
                    if (text.isNullOrEmpty()) return@doAfterTextChanged
                    cells.getOrNull(index + 1)?.requestFocus()
                    // fromUser is always true here. Replacing a digit while all cells are full
                    // fires the event again.
                    if (cells.all { it.text.isNotEmpty() }) eventListener?.invoke(this@SmsPinView, true)
                }
                setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && text.isEmpty() && index > 0) {
                        // Clearing the previous cell runs its watcher, which calls anyKeyListener
                        // and stops at the empty check.
                        cells[index - 1].apply { text.clear() }.requestFocus()
                        true
                    } else false
                }
            })
        }
    }

    fun setPinViewEventListener(listener: (pinview: SmsPinView, fromUser: Boolean) -> Unit) {
        eventListener = listener
    }

    fun setAnyKeyListener(listener: () -> Unit) {
        anyKeyListener = listener
    }

    /** Shows the digits in red until the next key. */
    fun setError() {
        cells.forEach { it.setTextColor(Color.RED) }
    }

    companion object {
        private const val PIN_LENGTH = 4
    }
}
