/*
 * Shows a compact card with an image, two caption lines and a cost line, all inflated from
 * mini_arch_layout. setArch fills the image and first caption from an Arch and passes null for the
 * second caption and the cost. The individual setters let callers fill the fields directly.
 * getTransitionViews returns the image and both captions, but not the cost.
 */
package digital.neuron.bubble.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.getScreenWidth
import digital.neuron.bubble.core.extension.loadFromUrl
import digital.neuron.bubble.core.extension.setTextOrGone
import digital.neuron.bubble.data.Arch

class MiniArchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The list leaves out tvCost, so only these three views take part when a caller uses the list
     * for a transition.
     */
    fun getTransitionViews(): List<View> {
        return listOf<View>(
            findViewById<AppCompatImageView>(R.id.ivImage),
            findViewById<AppCompatTextView>(R.id.tvCaption1),
            findViewById<AppCompatTextView>(R.id.tvCaption2),
        )
    }

    fun setArch(arch: Arch) {
        setImage(arch.cover?.url)
        setCaption1(arch.name)
        // Passing null resets these fields, so a reused view does not show values left from an
        // earlier item.
        setCaption2(null)
        setCost(null)
    }

    fun setImage(value: String?) {
        // The image is requested at half the screen width.
        findViewById<ImageView>(R.id.ivImage).loadFromUrl(value, context.getScreenWidth() / 2)
    }

    fun setCaption1(value: String?) {
        findViewById<AppCompatTextView>(R.id.tvCaption1).setTextOrGone(value)
    }

    fun setCaption2(value: String?) {
        findViewById<AppCompatTextView>(R.id.tvCaption2).setTextOrGone(value)
    }

    fun setCost(value: String?) {
        findViewById<AppCompatTextView>(R.id.tvCost).setTextOrGone(value)
    }

    /**
     * Inflation attaches the layout's children to this view, and every findViewById above depends
     * on it having run.
     */
    init {
        inflate(context, R.layout.mini_arch_layout, this)
    }
}
