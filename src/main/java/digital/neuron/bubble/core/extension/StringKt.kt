/*
 * Formats prices, turns HTML into styled text, and rewrites links on one media host to request a
 * sized image. toOptimizedLinkWidthHeight picks a size token, and getImageLink splices that token
 * in before the extension.
 */
package digital.neuron.bubble.core.extension

import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.Spanned

/**
 * Zero returns zeroCondition. USD puts a dollar sign in front, so 5 becomes "$5". RUR, null or any
 * other currency gives the number, a non-breaking space and the ruble sign, so the two never wrap
 * apart.
 */
fun Int.toCostString(
  zeroCondition: String = "",
  currency: String? = "RUR",
): String {
  return when {
    this == 0 -> zeroCondition
    currency == "RUR" -> "$this\u00A0₽"
    currency == "USD" -> "$$this"
    else -> "$this\u00A0₽"
  }
}

/**
 * Empty input yields null. API 24 and up uses the legacy mode flag, and older devices use the
 * one-argument form.
 */
fun String.fromHtml(): Spanned? {
  return when {
    this.isNotEmpty() -> {
      when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
          Html.fromHtml(
            this,
            Html.FROM_HTML_MODE_LEGACY,
          )
        }

        else -> Html.fromHtml(this)
      }
    }

    else -> null
  }
}

fun String.toEditable(): Editable = Editable.Factory.getInstance().newEditable(this)

/**
 * Only links containing the host, in any letter case, are changed. Any existing __ suffix is cut
 * first, so ".../pic__128x.jpg" with "320x" becomes ".../pic__320x.jpg".
 */
private fun String.getImageLink(size: String): String {
  return when {
    this.isNotEmpty() and this.contains("static.media-host.example/", true) -> {
      val ext = this.substringAfterLast('.')
      val link = this.substringBeforeLast('.')
      val finalLink =
        when {
          link.contains("__") -> link.substringBefore("__")
          else -> link
        }
      "${finalLink}__$size.$ext"
    }

    else -> this
  }
}

fun String.toOptimizedLinkWidthHeight(
  width: Int = 0,
  height: Int = 0,
): String {
  return when {
    width > 0 && height > 0 -> {
      val finalSize = "${width}x$height"
      getImageLink(finalSize)
    }

    width > 0 -> {
      val finalSize = "${width.mapFromRange(listOf(128, 280, 320, 540, 720, 800, 1080))}x"
      getImageLink(finalSize)
    }

    height > 0 -> {
      val finalSize = "x$height"
      getImageLink(finalSize)
    }

    else -> {
      this
    }
  }
}

/**
 * Sorts a copy, then returns the first bucket strictly above the value, or the largest one. For
 * example, 300 gives 320, 320 gives 540, and 2000 gives 1080.
 */
private fun Int.mapFromRange(range: List<Int>): Int {
  return range.toMutableList().apply { this.sort() }.let { sorted -> sorted.firstOrNull { this < it } ?: sorted.last() }
}

fun String.isStaging(): Boolean = this.contains("staging", true)

fun String.isFree(): Boolean = this.contains("free", true)

fun String.Companion.empty(): String = ""
