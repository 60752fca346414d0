/*
 * Binds a promo card that shows a cover image scaled to the screen width, a type label, a title
 * written to both tvTitle and tvTitleBack, and a subtitle. A tap on the container passes the
 * stored promo to clickItem, with null as the second argument. update handles one payload key,
 * key_promo: it replaces the stored promo and repeats the same view writes and listener setup as
 * bindHomeItem, so both paths must be kept in step when fields are added.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.getScreenWidth
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.loadFromUrl
import digital.neuron.bubble.core.extension.setTextOrGone
import digital.neuron.bubble.data.HomePromoItem

class HorizontalPromoHolder(
    override val containerView: View
) : BaseHolder<PromoHorizontalHomeItem>(containerView) {

    override val background: View
        get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: PromoHorizontalHomeItem) {
        setCover(item.promo.cover)
        containerView.findViewById<TextView>(R.id.tvType).setTextOrGone(item.promo.type)
        containerView.findViewById<AppCompatTextView>(R.id.tvTitle).text = item.promo.title
        containerView.findViewById<AppCompatTextView>(R.id.tvTitleBack).text = item.promo.title
        containerView.findViewById<AppCompatTextView>(R.id.tvSubTitle).text = item.promo.subTitle
        // The lambda reads this.item at tap time, so it sends the promo currently stored,
        // including one swapped in later by update.
        containerView.findViewById<ConstraintLayout>(R.id.container).click {
            this.item?.clickItem?.invoke(this.item?.promo!!, null)
        }
    }

    override fun update(payload: Bundle) {
        if (payload.containsKey("key_promo")) {
            val promo = payload.getParcelable<HomePromoItem>("key_promo")
            // A null or mistyped parcelable leaves the card unchanged. The lambda parameter is
            // named item and shadows the holder's field, so the field is reached through
            // this.item.
            promo?.let { item ->
                this.item?.promo = item
                setCover(item.cover)
                containerView.findViewById<TextView>(R.id.tvType).setTextOrGone(item.type)
                containerView.findViewById<AppCompatTextView>(R.id.tvTitle).text = item.title
                containerView.findViewById<AppCompatTextView>(R.id.tvTitleBack).text = item.title
                containerView.findViewById<AppCompatTextView>(R.id.tvSubTitle).text = item.subTitle
                containerView.findViewById<ConstraintLayout>(R.id.container).click {
                    this.item?.clickItem?.invoke(this.item?.promo!!, null)
                }
            }
        }
    }

    /**
     * The screen width from the context is passed as the second argument to loadFromUrl; cover may
     * be null.
     */
    private fun setCover(cover: String?) {
        containerView.findViewById<ImageView>(R.id.ivCover)
            .loadFromUrl(cover, containerView.context.getScreenWidth())
    }
}
