/*
 * Routes touches on a SubsamplingScaleImageView to page-navigation callbacks. onTouch records the
 * X of each down press. A one-finger move toward an image edge that has already been reached goes
 * to the gesture detector and returns true, so the view does not pan. Other events go to the
 * detector, and its result is returned. The nested listener maps confirmed single taps to left,
 * center or right zones, maps flings at a reached edge to the right or left callback, and forwards
 * double taps with their point.
 */
package digital.neuron.bubble.features.comics

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.view.GestureDetector.SimpleOnGestureListener
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.View
import android.view.View.OnTouchListener
import androidx.core.view.GestureDetectorCompat
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

class PageTouchListener(
    val context: Context,
    private val getView: () -> SubsamplingScaleImageView,
    screenWeight: Int? = null,
    leftRegionTap: (() -> Unit)? = null,
    rightRegionTap: (() -> Unit)? = null,
    centerRegionTap: (() -> Unit)? = null,
    doubleTap: ((PointF) -> Unit)? = null
) : OnTouchListener {

    /**
     * Built once per listener, so the callbacks given to the constructor stay fixed for its
     * lifetime.
     */
    private val gestureDetector = GestureDetectorCompat(
        context, PageGestureDetector(
            getView,
            screenWeight,
            leftRegionTap,
            rightRegionTap,
            centerRegionTap,
            doubleTap
        )
    )
    /**
     * X of the last ACTION_DOWN, reset to 0 on cancel; each move measures its horizontal direction
     * against it.
     */
    private var startX: Float = 0F
    

    override fun onTouch(
        v: View?,
        event: MotionEvent
    ): Boolean {
        when (event.action) {
            ACTION_DOWN -> {
                startX = event.x
            }
            ACTION_MOVE -> {
                // Positive dX means the finger moved left, e.g. start 300 and now 250 gives dX =
                // 50.
                val dX = startX - event.x
                val rect = RectF()
                // getPanRemaining fills rect with how far the image can still pan on each side, so
                // a zero left or right means that edge is reached.
                getView().getPanRemaining(rect)
                val isEndLeft = rect.left == 0F
                val isEndRight = rect.right == 0F

                // Multi-finger moves return false before reaching the detector, so the view still
                // handles pinch zoom itself.
                if (event.pointerCount > 1) {
                    return false
                }

                // Image is panned to its edge in the swipe direction: consume the move as a page swipe
                if ((dX < 0 && isEndLeft) || (dX > 0 && isEndRight)) {
                    gestureDetector.onTouchEvent(event)
                    return true
                }
            }
            ACTION_CANCEL -> {
                startX = 0F
            }
        }
        // Down, cancel and moves that are not at an edge end here, and the detector's result
        // decides whether the event is consumed.
        return gestureDetector.onTouchEvent(event)
    }

    private class PageGestureDetector(
        val getView: () -> SubsamplingScaleImageView,
        val screenWeight: Int? = null,
        val leftRegionTap: (() -> Unit)? = null,
        val rightRegionTap: (() -> Unit)? = null,
        val centerRegionTap: (() -> Unit)? = null,
        val doubleTap: ((PointF) -> Unit)? = null
    ) : SimpleOnGestureListener() {

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // Without screenWeight, single taps trigger nothing.
            screenWeight?.let {
                // Relative tap position: left 30% / right 30% / center
                val position = e.x / it
                // With screenWeight 1080, a tap at x 200 gives 0.185 (left) and x 900 gives 0.83
                // (right); exactly 0.3 or 0.7 falls to center.
                when {
                    position < 0.3F -> leftRegionTap?.invoke()
                    position > 0.7F -> rightRegionTap?.invoke()
                    else -> centerRegionTap?.invoke()
                }
            }
            return super.onSingleTapConfirmed(e)
        }

        override fun onScroll(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            return super.onScroll(e1, e2, distanceX, distanceY)
        }

        override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            val rect = RectF()
            getView().getPanRemaining(rect)
            // Negative velocityX is a leftward fling, so at the right edge it fires the right
            // callback and the mirror case fires the left one.
            if (velocityX < 0 && rect.right == 0F) {
                rightRegionTap?.invoke()
            } else if (velocityX > 0 && rect.left == 0F) {
                leftRegionTap?.invoke()
            }
            return super.onFling(e1, e2, velocityX, velocityY)
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            doubleTap?.invoke(PointF(e.x, e.y))
            // Returns true even when no doubleTap callback exists, so the double tap always counts
            // as handled.
            return true
        }
    }
}
