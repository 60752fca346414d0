/*
 * Lets the user pinch and drag a bitmap under a fixed square frame, then cuts out what the frame
 * covers. All placement lives in one Matrix that maps bitmap pixels to view coordinates. reset
 * builds it once both a bitmap and a non-zero view size are known. The scale and scroll listeners
 * post onto it during a gesture, settle corrects it when the finger lifts, onDraw paints through
 * it, and croppedBitmap maps the frame back through its inverse.
 */
package digital.neuron.bubble.features.avatar.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

/**
 * During a pinch the scale can drop to 0.75 × minScale or rise to 3 × 1.25 = 3.75 × minScale
 * before settle clamps it.
 */
private const val SUPER_MIN_MULTIPLIER = .75f
private const val SUPER_MAX_MULTIPLIER = 1.25f
private const val MAX_ZOOM = 3f

/**
 * Shows a bitmap under a centred square frame: pinch zooms (a gesture may pass the limits by the
 * factors above, release brings it back), drag pans, [croppedBitmap] cuts out the framed part.
 */
class CropView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var bitmap: Bitmap? = null
    private val imageMatrix = Matrix()
    private val frame = RectF()
    private var minScale = 1f
    private val shade = Paint().apply { color = 0x99000000.toInt() }

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val scale = currentScale()
            // Example: with minScale 0.5, scale 1.4 and factor 1.2, the target is 1.68, which is
            // under the cap of 1.875. Posting target / scale turns the absolute target into a step
            // on the existing matrix.
            val target = (scale * detector.scaleFactor)
                .coerceIn(minScale * SUPER_MIN_MULTIPLIER, minScale * MAX_ZOOM * SUPER_MAX_MULTIPLIER)
            imageMatrix.postScale(target / scale, target / scale, detector.focusX, detector.focusY)
            invalidate()
            return true
        }
    })

    private val panDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Scroll distances are the previous position minus the new one, so they are negated to
            // move the image with the finger.
            imageMatrix.postTranslate(-distanceX, -distanceY)
            invalidate()
            return true
        }
    })

    /** The part of the bitmap inside the frame, in the bitmap's own pixels; null before a bitmap is set. */
    val croppedBitmap: Bitmap?
        get() {
            val source = bitmap ?: return null
            // Inverting the matrix maps the on-screen frame into bitmap pixels. The clamps then
            // keep createBitmap inside the bitmap and at least 1 pixel wide and high.
            val inverse = Matrix()
            imageMatrix.invert(inverse)
            val rect = RectF(frame)
            inverse.mapRect(rect)
            val left = rect.left.toInt().coerceIn(0, source.width - 1)
            val top = rect.top.toInt().coerceIn(0, source.height - 1)
            val width = (rect.right.toInt().coerceAtMost(source.width) - left).coerceAtLeast(1)
            val height = (rect.bottom.toInt().coerceAtMost(source.height) - top).coerceAtLeast(1)
            return Bitmap.createBitmap(source, left, top, width, height)
        }

    fun setBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
        reset()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        reset()
    }

    // The frame is the largest centred square; the bitmap starts scaled to just cover it, centred.
    private fun reset() {
        val source = bitmap ?: return
        // Before layout the size is zero; onSizeChanged calls this again once the size is known.
        if (width == 0 || height == 0) return
        val side = minOf(width, height).toFloat()
        frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2)
        // The larger ratio makes both sides cover the frame. A 2000 × 1000 bitmap in a 500 square
        // gives 0.25 and 0.5, so 0.5 is used and the bitmap is drawn at 1000 × 500.
        minScale = maxOf(side / source.width, side / source.height)
        imageMatrix.setScale(minScale, minScale)
        imageMatrix.postTranslate(frame.centerX() - source.width * minScale / 2, frame.centerY() - source.height * minScale / 2)
        invalidate()
    }

    private fun currentScale(): Float {
        val values = FloatArray(9)
        imageMatrix.getValues(values)
        // Only uniform scales and translations are posted to the matrix, so MSCALE_X holds the
        // whole zoom.
        return values[Matrix.MSCALE_X]
    }

    // Brings the scale back within [minScale, minScale * MAX_ZOOM] and moves the image so it covers the frame.
    private fun settle() {
        val source = bitmap ?: return
        val scale = currentScale()
        val target = scale.coerceIn(minScale, minScale * MAX_ZOOM)
        imageMatrix.postScale(target / scale, target / scale, frame.centerX(), frame.centerY())
        val rect = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
        imageMatrix.mapRect(rect)
        // The scale is at least minScale here, so the image spans the frame and at most one edge
        // per axis can leave a gap; the shift closes that gap.
        val dx = when {
            rect.left > frame.left -> frame.left - rect.left
            rect.right < frame.right -> frame.right - rect.right
            else -> 0f
        }
        val dy = when {
            rect.top > frame.top -> frame.top - rect.top
            rect.bottom < frame.bottom -> frame.bottom - rect.bottom
            else -> 0f
        }
        imageMatrix.postTranslate(dx, dy)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        panDetector.onTouchEvent(event)
        // Both detectors see every event. Settling waits until the gesture ends, so an overshoot
        // stays visible while fingers are down.
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            settle()
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val source = bitmap ?: return
        canvas.drawBitmap(source, imageMatrix, null)
        val w = width.toFloat()
        val h = height.toFloat()
        // Four bands shade everything outside the frame: the top and bottom bands span the full
        // width, and the side bands cover only the frame's height.
        canvas.drawRect(0f, 0f, w, frame.top, shade)
        canvas.drawRect(0f, frame.bottom, w, h, shade)
        canvas.drawRect(0f, frame.top, frame.left, frame.bottom, shade)
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, shade)
    }
}
