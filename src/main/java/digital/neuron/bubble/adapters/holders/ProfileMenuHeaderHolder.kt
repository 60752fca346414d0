/*
 * Binds a profile menu section header. It sets the caption and, when the item asks for a badge,
 * draws a small dot in the text view's overlay just past the measured text width. Without a badge
 * the overlay is emptied, so a recycled view does not keep an earlier dot.
 */
package digital.neuron.bubble.adapters.holders

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.dpToPx

class ProfileMenuHeaderHolder(override val containerView: View) : BaseHolder<ProfileMenuHeaderItem>(containerView) {

    /**
     * Lazy, so the pixel size is computed once per holder, on first use.
     */
    private val dp6 by lazy { context.dpToPx(6) }
    override val background: View? get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: ProfileMenuHeaderItem) {
        containerView.findViewById<TextView>(R.id.tvHeader).text = item.caption

        if (item.haveBadge) {
            containerView.findViewById<TextView>(R.id.tvHeader).run {
                // Round dot drawn in the overlay just after the end of the header text
                val badge: Drawable = ShapeDrawable(OvalShape()).apply {
                    intrinsicWidth = dp6
                    intrinsicHeight = dp6
                    paint.color = ContextCompat.getColor(context, R.color.colorPrimary)
                }
                // Measured with the view's own paint, so the dot follows the caption's rendered
                // width.
                val textWidth = paint.measureText(item.caption).toInt()
                // The dot starts one dot-width past the text end. With dp6 = 12 px and 100 px of
                // text, the bounds span 112 to 124 across and 0 to 12 down.
                badge.bounds = Rect(textWidth + dp6, 0, textWidth + 2 * dp6, dp6)
                // Cleared first so rebinding does not stack a second dot.
                overlay.clear()
                overlay.add(badge)
            }

        } else containerView.findViewById<TextView>(R.id.tvHeader).overlay.clear()
    }
}
