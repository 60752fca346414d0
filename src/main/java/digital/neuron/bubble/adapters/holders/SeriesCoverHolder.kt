/*
 * Binds a series cover tile: it loads the cover and logo images from the series URLs. A tap on the
 * cover passes the series to the item's action, along with the cover, logo and overlay views.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.loadFromUrl
import digital.neuron.bubble.navigation.Navigator

class SeriesCoverHolder(override val containerView: View) : BaseHolder<SeriesCoverItem>(containerView) {

    override val background: View? get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: SeriesCoverItem) {
        // A missing cover or logo hands a null URL to loadFromUrl.
        containerView.findViewById<ImageView>(R.id.ivCover).loadFromUrl(item.series.cover?.url)
        containerView.findViewById<ImageView>(R.id.ivLogo).loadFromUrl(item.series.logo?.url)

        containerView.findViewById<AppCompatImageView>(R.id.ivCover).click {
            // The three views are looked up again at tap time and passed in this order inside
            // Navigator.Extras.
            item.action(item.series, Navigator.Extras(arrayOf(
                containerView.findViewById<AppCompatImageView>(R.id.ivCover),
                containerView.findViewById<AppCompatImageView>(R.id.ivLogo),
                containerView.findViewById<AppCompatImageView>(R.id.overlay)
            ).toList()))
        }

    }
}
