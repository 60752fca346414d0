/*
 * Builds styled text: each wrapper evaluates its block, then covers the whole result with one span
 * through span. Wrappers therefore nest, as in bold { italic { "x" } }, where both spans land on
 * the same object. The plus operator joins pieces with TextUtils.concat, which keeps their spans,
 * so differently styled runs can be chained.
 */
package digital.neuron.bubble.core.extension

import android.graphics.Typeface
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SubscriptSpan
import android.text.style.SuperscriptSpan
import android.text.style.TypefaceSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.annotation.ColorInt

/**
 * Only invokes the block, so a chain of styled pieces reads as one expression.
 */
fun spannable(func: () -> CharSequence): CharSequence = func()

/**
 * A Spannable input gets the span added in place, so the caller's object is changed. Any other
 * text is first copied into a new SpannableString.
 */
private fun span(
  s: CharSequence,
  o: Any,
) = when (s) {
  is Spannable -> s
  else -> SpannableString(s)
}.apply {
  // The exclusive-exclusive flag keeps text that is later inserted at either edge outside the
  // span.
  setSpan(o, 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

operator fun CharSequence.plus(s: CharSequence): CharSequence = TextUtils.concat(this, s)

/** Spans */ fun bold(block: () -> CharSequence): CharSequence = span(block(), StyleSpan(Typeface.BOLD))

fun italic(block: () -> CharSequence): CharSequence = span(block(), StyleSpan(Typeface.ITALIC))

fun underline(block: () -> CharSequence): CharSequence = span(block(), UnderlineSpan())

fun strike(block: () -> CharSequence): CharSequence = span(block(), StrikethroughSpan())

fun sup(block: () -> CharSequence): CharSequence = span(block(), SuperscriptSpan())

fun sub(block: () -> CharSequence): CharSequence = span(block(), SubscriptSpan())

/**
 * The true flag makes the size count in density-independent pixels.
 */
fun size(
  dp: Int,
  block: () -> CharSequence,
): CharSequence = span(block(), AbsoluteSizeSpan(dp, true))

fun color(
  @ColorInt color: Int,
  block: () -> CharSequence,
): CharSequence = span(block(), ForegroundColorSpan(color))

fun background(
  @ColorInt color: Int,
  block: () -> CharSequence,
): CharSequence = span(block(), BackgroundColorSpan(color))

fun url(
  url: String,
  block: () -> CharSequence,
): CharSequence = span(block(), URLSpan(url))

fun center(block: () -> CharSequence): CharSequence = span(block(), AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER))

fun typeface(
  typeface: String,
  block: () -> CharSequence,
): CharSequence = span(block(), TypefaceSpan(typeface))
