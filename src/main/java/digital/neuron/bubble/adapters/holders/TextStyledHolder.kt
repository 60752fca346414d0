/*
 * Shows a TextStyledItem's HTML text in tvText, with a look chosen by its TextStyle. bindHomeItem
 * parses the text, and applyStyle spans the whole copy and, for FOOTNOTE, puts a thin bar at the
 * TextView's start side. The TextView is reused across binds, so the other styles first remove any
 * bar left by an earlier footnote.
 */
package digital.neuron.bubble.adapters.holders

import android.graphics.drawable.ShapeDrawable
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.StaticLayout
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.dpToPx
import digital.neuron.bubble.core.extension.fromHtml
import digital.neuron.bubble.core.extension.getScreenWidth

internal class TextStyledHolder(override val containerView: View)
    : BaseHolder<TextStyledItem>(containerView) {

    override val background: View get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: TextStyledItem) {
        // A null result from fromHtml becomes an empty SpannableString, so applyStyle always gets
        // a Spanned.
        containerView.findViewById<TextView>(R.id.tvText).text =
            applyStyle(
                item.text.fromHtml() ?: SpannableString(""),
                item
            )
    }

    /**
     * Copies the text into a new SpannableString and adds spans over its whole length. It also
     * changes tvText's compound drawables directly, so the view changes before the returned text
     * is set.
     */
    private fun applyStyle(text: Spanned, item: TextStyledItem): SpannableString {
        val textStyledWrapper = SpannableString(text)

        when (item.style) {
            TextStyle.BOLD -> {
                // Drops any bar a FOOTNOTE bind left on this reused view.
                clearHolder()

                textStyledWrapper.setSpan(
                    StyleSpan(android.graphics.Typeface.BOLD),
                    0, textStyledWrapper.length, SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // Enlarges the text by 10%, so 16sp text draws at 17.6sp.
                textStyledWrapper.setSpan(
                    RelativeSizeSpan(1.1f),
                    0, textStyledWrapper.length, SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            TextStyle.COLOR80 -> {
                clearHolder()

                textStyledWrapper.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(containerView.context, R.color.white80)),
                    0, textStyledWrapper.length, SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // Example: on a screen 1080px wide at 3px per dp, the text is measured at 1080 - 180 =
            // 900px.
            TextStyle.FOOTNOTE -> {
                // Lays out the parsed text at the screen width minus 60dp only to measure its height.
                // The bar matches the wrapped text only when the row really has that width.
                val staticLayout = StaticLayout(
                    text,
                    containerView.findViewById<TextView>(R.id.tvText).paint,
                    context.getScreenWidth() - context.dpToPx(60),
                    Layout.Alignment.ALIGN_NORMAL,
                    containerView.findViewById<TextView>(R.id.tvText).lineSpacingMultiplier,
                    0.0f, true
                )

                // The bar is 2dp wide and as tall as the measured layout, so it runs along every
                // wrapped line.
                ShapeDrawable().apply {
                    intrinsicWidth = context.dpToPx(2)
                    intrinsicHeight = staticLayout.height
                    paint.color = ContextCompat.getColor(context, R.color.colorPrimary)
                }.let {
                    // Footnotes get the same white80 tint as COLOR80, on top of the bar.
                    textStyledWrapper.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(containerView.context, R.color.white80)),
                        0, textStyledWrapper.length, SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    with(containerView.findViewById<TextView>(R.id.tvText)) {
                        // Setting a drawable here replaces any earlier one, so this branch needs
                        // no clearHolder.
                        compoundDrawablePadding = context.dpToPx(12)
                        setCompoundDrawablesRelativeWithIntrinsicBounds(it, null, null, null)
                    }
                }
            }

            else -> {
                clearHolder()
            }
        }

        return textStyledWrapper
    }

    /**
     * Removes all four relative compound drawables from tvText.
     */
    private fun clearHolder() {
        containerView.findViewById<TextView>(R.id.tvText).setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            null,
            null
        )
    }
}
