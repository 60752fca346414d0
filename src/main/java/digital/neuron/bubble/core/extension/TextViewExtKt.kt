/*
 * Small TextView helpers: attaching a text watcher built from lambdas, showing text with an
 * optional prefix only when the text has content, and placing one compound drawable on a chosen
 * side.
 */
package digital.neuron.bubble.core.extension

import android.text.Editable
import android.text.Spannable
import android.text.Spanned
import android.text.TextWatcher
import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * Each callback that isn't supplied defaults to a no-op. The watcher is returned so the caller can
 * later pass it to removeTextChangedListener.
 */
fun TextView.addTextWatcher(
  afterTextChanged: (Editable?) -> Unit = {},
  beforeTextChanged: (CharSequence?, Int, Int, Int) -> Unit = { _, _, _, _ -> },
  onTextChanged: (CharSequence?, Int, Int, Int) -> Unit = { _, _, _, _ -> },
): TextWatcher {
  val textWatcher = object : TextWatcher {
    override fun afterTextChanged(s: Editable?) { afterTextChanged.invoke(s) }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { beforeTextChanged.invoke(s, start, count, after) }
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { onTextChanged.invoke(s, start, before, count) }
  }
  addTextChangedListener(textWatcher)
  return textWatcher
}

/**
 * Null or blank text calls invisible() and leaves the old text in place. Otherwise the view is
 * made visible and a non-blank prefix is joined directly, so "5" with prefix "x" shows "x5".
 */
fun TextView.setTextOrGone(value: String?, prefix: String? = null) {
  if (value.isNullOrBlank()) {
    this.invisible()
  } else {
    this.visible()
    this.text = if (prefix.isNullOrBlank()) value else "$prefix$value"
  }
}

fun TextView.setTextOrGone(value: Spannable?, prefix: Spannable? = null) {
  if (value.isNullOrBlank()) {
    this.invisible()
  } else {
    this.visible()
    // Joining with plus keeps the spans of both prefix and value. A Spannable argument picks this
    // overload over the Spanned one.
    this.text = spannable { if (prefix.isNullOrBlank()) value else prefix + value }
  }
}

fun TextView.setTextOrGone(value: Spanned?, prefix: Spanned? = null) {
  if (value.isNullOrBlank()) {
    this.invisible()
  } else {
    this.visible()
    this.text = spannable { if (prefix.isNullOrBlank()) value else prefix + value }
  }
}

/**
 * Passing 0 for the other sides removes any drawable already set there.
 */
fun TextView.setDrawableStart(@DrawableRes drawable: Int) = this.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)

fun TextView.setDrawableEnd(@DrawableRes drawable: Int) = this.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)

fun TextView.setDrawableTop(@DrawableRes drawable: Int) = this.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0)
