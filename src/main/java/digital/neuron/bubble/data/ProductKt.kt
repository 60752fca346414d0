/*
 * Renders a product's price or availability into a TextView as coloured spannable text. Digital
 * products are checked for ownership, then for being free, then for being purchasable; physical
 * products depend only on stock status. Every branch sets isActivated along with the text: true
 * for a white price or label, false for a dimmed status title.
 */
package digital.neuron.bubble.data

import android.graphics.Color
import android.widget.TextView
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.color
import digital.neuron.bubble.core.extension.spannable
import digital.neuron.bubble.data.ProductMeta.Status.AVAILABLE
import digital.neuron.bubble.data.ProductMeta.Status.FEW_LEFT
import digital.neuron.bubble.data.ProductMeta.Status.UNAVAILABLE

fun Product.setCost(tvCost: TextView, prefixCost: String? = null) {
    val meta = this.meta
    if (isDigital) {
        // Order matters: an owned product shows the bought label even if it is also free.
        when {
            meta?.isOwned == true -> {
                tvCost.isActivated = true
                tvCost.text = spannable {
                    color(Color.WHITE) {
                        tvCost.context.getString(R.string.bought)
                    }
                }
            }
            meta?.isFree == true -> {
                tvCost.isActivated = true
                tvCost.text = spannable {
                    color(Color.WHITE) {
                        tvCost.context.getString(R.string.free)
                    }
                }
            }
            else -> {
                // A price is shown only when there is a purchase link and stock allows buying;
                // e.g. FEW_LEFT with a blank priceLink falls through to the dimmed status label.
                if (!priceLink.isNullOrBlank() && (meta?.status == AVAILABLE || meta?.status == FEW_LEFT)) {
                    tvCost.isActivated = true
                    tvCost.text = spannable {
                        color(Color.WHITE) {
                            "${prefixCost ?: ""}${this.currentPrice}"
                        }
                    }
                } else {
                    tvCost.isActivated = false
                    // A null meta or null status counts as UNAVAILABLE, so that status title is
                    // shown.
                    val cost = tvCost.context.getString((meta?.status ?: UNAVAILABLE).title)
                    tvCost.text = spannable {
                        // 0x66FFFFFF is white with alpha 0x66, about 40% opacity.
                        color(0x66FFFFFF) { cost }
                    }
                }
            }
        }
    } else
        when (meta?.status) {
            // Physical products ignore prefixCost and priceLink; FEW_LEFT and AVAILABLE both show
            // the bare price.
            FEW_LEFT -> {
                tvCost.isActivated = true
                tvCost.text = spannable {
                    color(Color.WHITE) {
                        "${this.currentPrice}"
                    }
                }
            }
            AVAILABLE -> {
                tvCost.isActivated = true
                tvCost.text = spannable {
                    color(Color.WHITE) {
                        "${this.currentPrice}"
                    }
                }
            }
            else -> {
                tvCost.isActivated = false
                val cost = tvCost.context.getString((meta?.status ?: UNAVAILABLE).title)
                tvCost.text = spannable {
                    color(0x66FFFFFF) { cost }
                }
            }
        }
}
