/*
 * Draws a numeric badge as a filled blue rounded pill with centred bold white text. setCount
 * stores the label and a visibility flag, then invalidates; draw reads both, so nothing is painted
 * until setCount receives a positive value. Both paints are configured once in init and reused on
 * every draw.
 */
package digital.neuron.bubble.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable

import digital.neuron.bubble.core.extension.dpToPx

class CounterDrawable(context: Context) : Drawable() {

    private val size: Int = context.dpToPx(10)
    private val oneDP = context.dpToPx(1)
    private val paintBg: Paint = Paint()
    private val radius = context.dpToPx(9.5f)
    private val paintText = Paint()
    private val rectText = Rect()
    private var count = ""
    /**
     * Stays false until setCount receives a positive count, so draw returns early before that.
     */
    private var willDraw = false

    init {
        paintBg.color = Color.parseColor("#1761ff")
        paintBg.isAntiAlias = true
        paintBg.style = Paint.Style.FILL

        paintText.color = Color.WHITE
        paintText.typeface = Typeface.DEFAULT_BOLD
        paintText.textSize = size.toFloat()
        paintText.isAntiAlias = true
        paintText.textAlign = Paint.Align.CENTER
    }

    override fun draw(canvas: Canvas) {
        if (!willDraw) return

        val defCounterRect = radius * 2f
        // Width is the label plus 4dp padding per side, but never less than the diameter, so a
        // short label gives a circle and "+99" a wider pill.
        val counterRectWidth = (paintText.measureText(count) + oneDP * 8).coerceAtLeast(defCounterRect)

        // Badge sits slightly outside the top-right corner of the bounds
        val rightX = bounds.right + oneDP * 9f
        val topY = bounds.top - oneDP * 7f
        val rect = RectF(rightX - counterRectWidth, topY, rightX, topY + defCounterRect)
        // Text is centred horizontally in the pill, which works because paintText uses CENTER
        // alignment.
        val textCenter = PointF(rightX - counterRectWidth / 2f, topY + defCounterRect / 2f)
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paintBg)
        // The baseline moves down from the centre by half the text size less 2dp, so the glyphs
        // sit roughly centred vertically.
        canvas.drawText(count, textCenter.x, textCenter.y + (size / 2) - oneDP * 2, paintText)
    }

    fun setCount(count: Int) {
        // A negative count becomes 0 here, so it hides the badge the same way zero does.
        val countInt = count.coerceAtLeast(0)
        // Values of 100 and above are shown as "+99"; zero or less hides the badge
        this.count = if (countInt < 100) count.toString() else "+99"
        willDraw = countInt != 0
        invalidateSelf()
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int = 0
}
