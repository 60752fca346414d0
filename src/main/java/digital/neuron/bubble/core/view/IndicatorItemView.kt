/*
 * Shows one progress segment whose progressIndicator child either appears or hides with the
 * activated state, or, when animated is on, grows from zero to 24dp wide over DURATION. When that
 * fill ends, onFinishedAnimation runs. The host drives pause and resume through onPause and
 * onResume, and everything shares the single animator field. Because ValueAnimator.cancel()
 * reports onAnimationCancel and then onAnimationEnd, a cancel with listeners still attached snaps
 * the width to 24dp and also invokes the callback.
 */
package digital.neuron.bubble.core.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.dpToPx
import digital.neuron.bubble.core.extension.show

class IndicatorItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Full width of the indicator in pixels, used both as the animation target and as the width
     * set on cancel.
     */
    private val dp24 = context.dpToPx(24)

    private var animator: ValueAnimator? = null

    var onFinishedAnimation: (() -> Unit)? = null

    var animated: Boolean = false
        set(value) {
            field = value
            if (!value) {
                // The end listener stays attached here, so cancelling a running fill still calls
                // onFinishedAnimation before the indicator's visibility is set from isActivated.
                animator?.cancel()
                findViewById<View>(R.id.progressIndicator).show(isActivated)
            }
        }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        if (animated && activated) {
            // Cancelling the previous fill first runs its listeners, which set its width to 24dp,
            // fire its callback and clear the field, before a new fill starts from zero.
            animator?.cancel()
            findViewById<View>(R.id.progressIndicator).toTargetWidth()
            return
        }
        // Otherwise a running fill is dropped without firing onFinishedAnimation.
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
        findViewById<View>(R.id.progressIndicator).show(activated)
    }

    fun onResume() {
        // Both calls do nothing when no fill is running, because the field is null then.
        animator?.resume()
    }

    fun onPause() {
        animator?.pause()
    }

    private fun View.toTargetWidth() {
        visibility = View.VISIBLE
        // Listeners are added in this order, so on cancel the width is set to 24dp before the end
        // listener fires the callback and clears the field.
        animator =
            ValueAnimator.ofInt(0, dp24).also { valueAnimator: ValueAnimator ->
                valueAnimator.addUpdateListener { value ->
                    val layoutParams = this@toTargetWidth.layoutParams
                    // The width is rewritten and relaid out on every frame. For example, near the
                    // end the value approaches dp24, and at the end it equals dp24.
                    layoutParams.width = value.animatedValue as Int
                    this@toTargetWidth.requestLayout()
                }
                valueAnimator.addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator) {}
                        override fun onAnimationRepeat(animator: Animator) {}
                        override fun onAnimationCancel(animator: Animator) {
                            this@toTargetWidth.layoutParams.width = dp24
                            this@toTargetWidth.requestLayout()
                        }

                        override fun onAnimationEnd(animator: Animator) {}
                    }
                )
                valueAnimator.addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator) {}

                        override fun onAnimationEnd(animator: Animator) {
                            onFinishedAnimation?.invoke()
                            this@IndicatorItemView.animator = null
                        }

                        override fun onAnimationCancel(animator: Animator) {}

                        override fun onAnimationRepeat(animator: Animator) {}
                    }
                )
                valueAnimator.duration = DURATION
                valueAnimator.start()
            }
    }

    init {
        inflate(context, R.layout.indicator_item_layout, this)
    }

    companion object {
        /**
         * Fill length in milliseconds, so one segment takes four seconds to fill.
         */
        const val DURATION = 4000L
    }
}
