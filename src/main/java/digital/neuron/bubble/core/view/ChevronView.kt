/*
 * Shows a row of badge icons, each toggled by a property whose setter shows or hides the icon
 * together with its spacer. Views are looked up on every set, so the setters work only after init
 * has inflated the layout.
 */
package digital.neuron.bubble.core.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.show

class ChevronView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Initial values bypass the setter, so until a property is assigned, each badge keeps the
     * visibility the layout gives it.
     */
    var favorite: Boolean = false
        set(value) {
            field = value
            findViewById<Space>(R.id.spaceFavorite).show(value)
            findViewById<AppCompatImageView>(R.id.chevronFavorite).show(value)
        }

    var percent: Boolean = false
        set(value) {
            field = value
            findViewById<AppCompatImageView>(R.id.chevronPercent).show(value)
            findViewById<Space>(R.id.spacePercent).show(value)
        }

    var news: Boolean = false
        set(value) {
            field = value
            findViewById<Space>(R.id.spaceNew).show(value)
            findViewById<AppCompatImageView>(R.id.chevronNew).show(value)
        }

    /**
     * A null or blank age hides the badge, its spacer and its text; any other value shows all
     * three with that text.
     */
    var chAge: String? = ""
        set(value) {
            field = value
            val show = !value.isNullOrBlank()
            findViewById<Space>(R.id.spaceAge).show(show)
            findViewById<AppCompatImageView>(R.id.chevronAge).show(show)
            findViewById<AppCompatTextView>(R.id.chevronAgeText).show(show)
            findViewById<AppCompatTextView>(R.id.chevronAgeText).text = value
        }


    var free: Boolean = false
        set(value) {
            field = value
            // Unlike the other badges, this one has no spacer to toggle.
            findViewById<AppCompatImageView>(R.id.chevronFree).show(value)
        }
    init {
        inflate(context, R.layout.chevron_layout, this)
    }
}
