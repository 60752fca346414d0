/*
 * Draws a before/after comparison of two bitmaps, split by a draggable vertical line. photoAfter
 * fills the whole view and also fixes its measured aspect ratio. photoBefore is drawn over the
 * left part, up to position percent of the width, with a line and a handle marking the split.
 * Touches go through gestureDetector, which turns the x coordinate of a drag or tap into a new
 * position and then redraws.
 */
package digital.neuron.bubble.core.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.dpToPx

class BubbleFaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val bluePaint = Paint().apply {
        color = Color.BLUE
        strokeWidth = context.dpToPx(2).toFloat()
    }

    private val handleDrawable =
        VectorDrawableCompat.create(resources, R.drawable.ic_handle, null)!!
    private val dp25 = context.dpToPx(25)
    private val dp50 = context.dpToPx(50)

    /**
     * Reused by onDraw for both bitmaps instead of allocating rectangles on every frame.
     */
    var srcRect: Rect = Rect()
    var dstRect: Rect = Rect()

    var photoAfter: Bitmap? = null
        set(value) {
            field = value
            requestLayout()
        }
    var photoBefore: Bitmap? = null
        set(value) {
            field = value
            requestLayout()
        }

    /**
     * Percentage of the width, from 0 to 100, where the before image ends and the divider sits.
     */
    var position = 50


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var intrinsincWidth = -1
        var intrinsincHeight = -1

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val desiredWidth = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val desiredHeight = MeasureSpec.getSize(heightMeasureSpec)

        // Without photoAfter the view takes the sizes offered by the specs; photoBefore never
        // affects measurement.
        var w = desiredWidth
        var h = desiredHeight
        photoAfter?.run {
            intrinsincWidth = width
            intrinsincHeight = height
            // Example: a 200x100 bitmap gives 2.0. With an exact height of 400 and a width of
            // 1000, fullH is 500, which exceeds 400, so the width shrinks to 800 and the height
            // stays 400. In any other height mode the height becomes 1000 / 2 = 500.
            val bitmapSqrRatio = intrinsincWidth / intrinsincHeight.toFloat()
            if (heightMode == MeasureSpec.EXACTLY) {
                val fullH = desiredWidth / bitmapSqrRatio
                if (desiredHeight < fullH) {
                    w = (desiredHeight * bitmapSqrRatio).toInt()
                } else {
                    h = fullH.toInt()
                }
            } else h = (desiredWidth / bitmapSqrRatio).toInt()
        }

        setMeasuredDimension(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        photoAfter?.run {
            srcRect.set(0, 0, this.width, this.height)
            dstRect.set(0, 0, this@BubbleFaceView.width, this@BubbleFaceView.height)
            canvas.drawBitmap(this, srcRect, dstRect, null)
        }
        photoBefore?.run {
            // The same fraction crops both source and destination, so the visible slice lines up
            // with the after image; with position 30 and a 1000 px wide view, dstRect ends at x
            // 300.
            srcRect.set(0, 0, this.width * position / 100, this.height)
            dstRect.set(0, 0, this@BubbleFaceView.width * position / 100, this@BubbleFaceView.height)
            canvas.drawBitmap(this, srcRect, dstRect, null)
            canvas.drawLine(
                dstRect.right.toFloat(),
                0f,
                dstRect.right.toFloat(),
                dstRect.bottom.toFloat(),
                bluePaint
            )
            // Offsets by half of the 50 dp handle so that it is centred on the divider and on the
            // vertical middle.
            val (x, y) = dstRect.right.toFloat() - dp25 to dstRect.exactCenterY() - dp25
            handleDrawable.setBounds(0, 0, dp50, dp50)
            canvas.translate(x, y)
            handleDrawable.draw(canvas)
            // Undoes the translation so that later drawing uses the original origin.
            canvas.translate(-x, -y)
        }
    }


    private fun getModeName(mode: Int): String {
        return when (mode) {
            MeasureSpec.AT_MOST -> "AT_MOST"
            MeasureSpec.EXACTLY -> "EXACTLY"
            MeasureSpec.UNSPECIFIED -> "UNSPECIFIED"
            else -> "UNKNOWN"
        }
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true claims the gesture; a false on the down event would stop the later move
        // and up events from reaching the detector.
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onScroll(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // e2 is the current pointer, so the divider follows the finger.
            updatePosition(e2)
            return super.onScroll(e1, e2, distanceX, distanceY)
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            updatePosition(e)
            return super.onSingleTapUp(e)
        }

        fun updatePosition(e: MotionEvent) {
            // Example: x 250 in a 1000 px wide view gives 25; touches past either edge clamp to 0
            // or 100.
            val pos =
                (e.x * 100 / width).toInt().coerceAtLeast(0).coerceAtMost(100)
            // Redraws only when the percentage actually changes, so small moves within the same
            // percent cost nothing.
            if (pos != position) {
                position = pos
                invalidate()
            }
        }
    })

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return gestureDetector.onTouchEvent(event!!)
    }
}
