package digital.neuron.bubble.features.avatar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class AspectRationFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var ratio = DEFAULT_RATIO

    companion object {
        const val DEFAULT_RATIO = 1f
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width: Int = View.resolveSize(
            suggestedMinimumWidth + paddingLeft + paddingRight,
            widthMeasureSpec
        )
        var height = View.resolveSize(
            suggestedMinimumHeight + paddingTop + paddingBottom,
            heightMeasureSpec
        )
        // Height follows width by the ratio; if width is unknown, derive it from height
        if (width > 0) {
            // Ratio is height over width: width 400 with ratio 0.5 gives height 200, replacing the
            // resolved height.
            height = (width * ratio).toInt()
        } else {
            width = (height / ratio).toInt()
        }
        setMeasuredDimension(width, height)
        // Super measures children to the adjusted size, passed as exact specs, and sets
        // the final measured dimensions itself.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }
}
