/*
 * Binds a single featured product card on the home screen. A full bind fills the poster, title,
 * HTML description, cost and background from a HomeSingleSpecItem, while update applies only the
 * keys present in a payload from HomeSingleSpecItem.getChangePayload. Both paths wire the More
 * button to the item's clickItem, passing the poster and title views as Navigator.Extras. update
 * also writes the new values back into the held item, so later clicks and rebinds see them.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import digital.neuron.bubble.R
import digital.neuron.bubble.StaticImgs
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.fromHtml
import digital.neuron.bubble.core.extension.loadFromUrl
import digital.neuron.bubble.core.extension.loadStatic
import digital.neuron.bubble.core.extension.setTextOrGone
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.data.setCost
import digital.neuron.bubble.navigation.Navigator

class HomeSingleSpecHolder(override val containerView: View) :
    BaseHolder<HomeSingleSpecItem>(containerView) {

    /**
     * The container view is looked up again on each access, not cached.
     */
    override val background: View?
        get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: HomeSingleSpecItem) {
        containerView.findViewById<ImageView>(R.id.ivPoster).loadFromUrl(item.product.cover?.url ?: "")
        containerView.findViewById<TextView>(R.id.tvTitle).setTextOrGone(item.product.name)
        containerView.findViewById<TextView>(R.id.tvDetails).setTextOrGone(item.product.description.fromHtml(), null)
        item.product.setCost(containerView.findViewById<TextView>(R.id.tvCost))
        // The callback is read from the holder's item when the button is clicked, not captured at
        // bind time.
        containerView.findViewById<AppCompatTextView>(R.id.btnMore).setOnClickListener {
            this.item?.clickItem?.invoke(
                item.product,
                Navigator.Extras(
                    listOf(
                        containerView.findViewById<View>(R.id.ivPoster),
                        containerView.findViewById<View>(R.id.tvTitle)
                    )
                )
            )
        }
        // With no static background the bitmap is cleared, so a reused view does not keep an
        // earlier card's background.
        item.staticBg?.let {
            containerView.findViewById<ImageView>(R.id.ivBackground).loadStatic(it)
        } ?: let {
            containerView.findViewById<AppCompatImageView>(R.id.ivBackground).setImageBitmap(null)
        }
    }

    /**
     * Each key is handled on its own, so a payload holding only KEY_BG leaves the product views
     * untouched.
     */
    override fun update(payload: Bundle) {
        if (payload.containsKey(HomeSingleSpecItem.KEY_PRODUCT)) {
            val product =
                payload.getParcelable<Product>(HomeSingleSpecItem.KEY_PRODUCT)
            product?.let {
                // Keeps the held item in step with what is now displayed.
                this.item?.product = it
                containerView.findViewById<ImageView>(R.id.ivPoster).loadFromUrl(it.cover?.url ?: "")
                containerView.findViewById<TextView>(R.id.tvTitle).text = it.name
                containerView.findViewById<TextView>(R.id.tvDetails).text = it.description.fromHtml()
                containerView.findViewById<TextView>(R.id.tvCost).text = it.currentPrice
                containerView.findViewById<AppCompatTextView>(R.id.btnMore).setOnClickListener {
                    this.item?.clickItem?.invoke(
                        product,
                        Navigator.Extras(
                            listOf(
                                containerView.findViewById<View>(R.id.ivPoster),
                                containerView.findViewById<View>(R.id.tvTitle)
                            )
                        )
                    )
                }
            }
        }
        if (payload.containsKey(HomeSingleSpecItem.KEY_BG)) {
            // The background arrives as an enum ordinal. The value -1, sent when the new item has
            // no background, matches no constant, so static is null and the image is cleared.
            val static =
                StaticImgs.values().find { it.ordinal == payload.getInt(HomeSingleSpecItem.KEY_BG) }
            this.item?.staticBg = static
            if (static != null) {
                containerView.findViewById<ImageView>(R.id.ivBackground).loadStatic(static)
            } else
                containerView.findViewById<AppCompatImageView>(R.id.ivBackground).setImageBitmap(null)
        }
    }
}
