/*
 * Letterboxes a frame with four solid bars inflated from side_frame_layout. animateToFrame
 * compares display and frame proportions, then grows either the side bars or the top and bottom
 * bars around the scaled frame and collapses the other pair. Each bar is made visible, and a
 * ValueAnimator moves its layout size from its current size to the target. A null frame collapses
 * all four bars.
 */
package digital.neuron.bubble.features.comics.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.features.comics.FrameData

class SideFrameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Animation length in milliseconds, read when each animation starts, so a change affects only
     * later calls.
     */
    var duration = 500L
    var color: Int = Color.BLACK
        set(value) {
            field = value
            findViewById<View>(R.id.topFrame).setBackgroundColor(field)
            findViewById<View>(R.id.bottomFrame).setBackgroundColor(field)
            findViewById<View>(R.id.leftFrame).setBackgroundColor(field)
            findViewById<View>(R.id.rightFrame).setBackgroundColor(field)
        }

    init {
        inflate(context, R.layout.side_frame_layout, this)
    }

    fun animateToFrame(displaySize: Point, frame: FrameData? = null) {
        if (frame == null)
            animateSideFrame(0, 0)
        else {
            val isInscribedByHeight = isInscribedByHeight(displaySize, Point(frame.width, frame.height))
            if (isInscribedByHeight) {
                // Bars go on the sides: a view 1080 wide holding a frame of width 1000 at scale
                // 0.9 gets (1080 - 900) / 2 = 90 px per side bar.
                animateSideFrame(0, ((width - frame.width * frame.scale) / 2).toInt())
            } else {
                animateSideFrame(((height - frame.height * frame.scale) / 2).toInt(), 0)
            }
        }
    }

    private fun animateSideFrame(topBottom: Int, rightLeft: Int) {
        findViewById<View?>(R.id.topFrame)?.let {
            startAnimToTargetHeight(it, topBottom, duration)
        }
        findViewById<View?>(R.id.bottomFrame)?.let {
            startAnimToTargetHeight(it, topBottom, duration)
        }
        findViewById<View?>(R.id.leftFrame)?.let {
            startAnimToTargetWidth(it, rightLeft, duration)
        }
        findViewById<View?>(R.id.rightFrame)?.let {
            startAnimToTargetWidth(it, rightLeft, duration)
        }
    }

    private fun startAnimToTargetHeight(view: View, targetHeight: Int, duration: Long) {
        view.visible()
        startIntAnimator(
            view.height,
            targetHeight,
            duration
        ) {
            view.layoutParams.height = it
            view.requestLayout()
        }
    }

    private fun startAnimToTargetWidth(view: View, targetWidth: Int, duration: Long) {
        view.visible()
        startIntAnimator(
            view.width,
            targetWidth,
            duration
        ) {
            view.layoutParams.width = it
            view.requestLayout()
        }
    }

    private fun startIntAnimator(
        start: Int,
        target: Int,
        dur: Long,
        listener: (Int) -> Unit
    ) =
        ValueAnimator.ofInt(start, target).apply {
            duration = dur
            addUpdateListener { listener(it.animatedValue as Int) }
            start()
        }

    /**
     * Both products are Int, so the division truncates; for positive sizes the test holds exactly
     * when scr.y*img.x < img.y*scr.x. A 1080x1920 display with a 1000x2000 frame gives 1,920,000 <
     * 2,160,000, so the result is true. A zero frame height or display width throws
     * ArithmeticException.
     */
    private fun isInscribedByHeight(scr: Point, img: Point) =
        scr.y * img.x / (img.y * scr.x) < 1.0
}
