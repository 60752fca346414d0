/*
 * A TextView that paints a marker-like band behind the lower half of each non-blank line, then
 * draws the text on top. For each layout line, draw finds the horizontal span of the visible
 * characters and widens it by textSize. It then fills a four-sided shape whose top corners are
 * moved randomly, so the band changes on every redraw. The colour comes from the first styled
 * attribute.
 */
package digital.neuron.bubble.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import digital.neuron.bubble.R
import kotlin.random.Random

class TextViewWithLineBackground @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

  private val path = Path()
  private val rect = Rect()
  private val paint = Paint()

  private var firstCharInLine = 0
  private var lastCharInLine = 0
  private var xStart = 0f
  private var xStop = 0f
  private var xDiff = 0f

  init {
    // Side padding equal to textSize leaves room for the band, which reaches past the text.
    setPadding(textSize.toInt(), 0, textSize.toInt(), 0)
    gravity = Gravity.CENTER
    initAttributes(context, attrs, defStyleAttr)
  }

  private fun initAttributes(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
  ) {
    if (attrs != null) {
      val typedArray = context.obtainStyledAttributes(
        attrs, R.styleable.TextViewWithLineBackground,
        defStyleAttr, 0
      )
      // This reads index 0 of the styleable, defaulting to blue. Without attrs, the paint keeps
      // Paint's default black.
      paint.color = typedArray.getColor(0, Color.BLUE)
      typedArray.recycle()
    }
  }

  override fun draw(canvas: Canvas?) {
    for (i in 0 until lineCount) {
      getLineBounds(i, rect)
      firstCharInLine = layout.getLineStart(i)
      lastCharInLine = layout.getLineVisibleEnd(i)
      if (text.subSequence(firstCharInLine, lastCharInLine).isNotBlank()) {
        xStart = layout.getPrimaryHorizontal(firstCharInLine)
        // The width of the first character stands in for the width of the last one when finding
        // the line's right edge. The line is non-blank, so the index +1 exists.
        xDiff = layout.getPrimaryHorizontal(firstCharInLine + 1) - xStart
        xStop = layout.getPrimaryHorizontal(lastCharInLine - 1) + xDiff
        // Moving the top to the line's centre limits the band to the lower half.
        rect.top = rect.centerY()
        // Layout x is shifted by textSize to match the left padding. With textSize 40, xStart 0
        // and xStop 200, left is 20 and right is 260, while the text sits at 40..240, so the band
        // sticks out 20 px on each side.
        rect.left = (xStart + textSize - textSize / 2).toInt()
        rect.right = (xStop + textSize + textSize / 2).toInt()
        // With textSize 40, each top corner moves by up to 10 px either way.
        val delta = (textSize / 4).toInt()
        canvas?.apply {
          // The top corners are jittered randomly to get a hand-drawn look
          path.reset()
          path.moveTo(
            Random.nextInt(rect.left - delta, rect.left + delta).toFloat(),
            Random.nextInt(rect.top - delta, rect.top + delta).toFloat()
          )
          path.lineTo(
            Random.nextInt(rect.right - delta, rect.right + delta).toFloat(),
            Random.nextInt(rect.top - delta, rect.top + delta).toFloat()
          )
          path.lineTo(rect.right.toFloat(), rect.bottom.toFloat())
          path.lineTo(rect.left.toFloat(), rect.bottom.toFloat())
          path.close()
          drawPath(path, paint)
        }
      }
    }
    // The text is drawn after the band so that it stays on top.
    super.draw(canvas)
  }
}
