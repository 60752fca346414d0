/*
 * Fills one goods row of an order card from a ProfileMenuOrderBodyItem: quantity, cover image,
 * category title, name, HTML description and current price, each view found by id in containerView
 * on every bind.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.fromHtml
import digital.neuron.bubble.core.extension.getScreenWidth
import digital.neuron.bubble.core.extension.loadFromUrl
import digital.neuron.bubble.core.extension.setTextOrGone

class ProfileOrderBodyHolder(override val containerView: View) :
    BaseHolder<ProfileMenuOrderBodyItem>(containerView) {

    /**
     * This is a getter, so every read repeats the findViewById lookup instead of caching the view.
     */
    override val background: View
        get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: ProfileMenuOrderBodyItem) {
        containerView.apply {
            findViewById<AppCompatTextView>(R.id.tvCount).text =
                this.context.getString(R.string.quantity_num, item.goods.count)
            // Without a cover the image is cleared, so a reused view does not keep the previous
            // product's picture. Otherwise loadFromUrl gets half the screen width, e.g. 540 for a
            // 1080-wide screen.
            if (item.goods.product.cover != null) {
                findViewById<ImageView>(R.id.ivCover).loadFromUrl(item.goods.product.cover!!.url, this.context.getScreenWidth() / 2)
            } else {
                findViewById<ImageView>(R.id.ivCover).setImageDrawable(null)
            }
            findViewById<AppCompatTextView>(R.id.tvType).text = item.goods.product.category.getTitle(findViewById<AppCompatTextView>(R.id.tvType).context)
            findViewById<AppCompatTextView>(R.id.tvTitle).text = item.goods.product.name
            findViewById<AppCompatTextView>(R.id.tvSubTitle).text = item.goods.product.description?.fromHtml()
            findViewById<TextView>(R.id.tvCost).setTextOrGone(item.goods.product.currentPrice)
        }
    }
}
