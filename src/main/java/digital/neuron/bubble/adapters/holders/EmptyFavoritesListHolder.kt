/*
 * Shows the empty-favorites state: a static image and a catalog button that triggers the item's
 * toCatalogClick callback and then action1 with null.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import digital.neuron.bubble.R
import digital.neuron.bubble.StaticImgs
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.loadStatic

class EmptyFavoritesListHolder(
    override val containerView: View
) : BaseHolder<EmptyFavoritesListItem>(containerView) {

    override val background: View?
        get() = containerView.findViewById(R.id.container)

    /**
     * This is wired once at construction because nothing here depends on the bound item. The click
     * looks up item at click time.
     */
    init {
        containerView.findViewById<ImageView>(R.id.ziggyImage).loadStatic(StaticImgs.ZIGGY)
        containerView.findViewById<AppCompatTextView>(R.id.catalogButton).click {
            item?.toCatalogClick?.invoke()
            action1?.invoke(null)
        }
    }

    /**
     * Binding has nothing to update.
     */
    override fun bindHomeItem(item: EmptyFavoritesListItem) {}
}
