/*
 * Shows up to two products side by side in one list row, one in each MiniProductView slot (first
 * and second), and draws an optional selection state over each. bindHomeItem and update feed
 * setProduct and then setSelected for each slot. Both read the holder's current item for flags and
 * click callbacks. When neither slot has a product, both slots get blank placeholders instead.
 * update applies partial changes from a payload Bundle and writes the new products or selection
 * back into item, so later binds see them.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.clickLong
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.show
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.core.view.MiniProductView
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.navigation.Navigator

class DualProductsHolder(
    override val containerView: View
) : BaseHolder<DualProductItem>(containerView) {

    override val background: View?
        get() = containerView.findViewById(R.id.container)

    /**
     * A null selection hides the whole selection container. False shows the first overlay and dims
     * the caption to white20. True shows the second overlay, activates the indicator and keeps the
     * caption white.
     */
    private fun setSelected(selected: Boolean?, root: MiniProductView) {
        with(root) {
            findViewById<FrameLayout>(R.id.selectContainer).show(selected != null)
            findViewById<View>(R.id.selectOverlay).show(selected == false)
            findViewById<View>(R.id.selectOverlay2).show(selected == true)
            findViewById<AppCompatTextView>(R.id.tvCaption1).setTextColor(
                ContextCompat.getColor(context, if (selected == null || selected == true) R.color.white else R.color.white20)
            )
            findViewById<AppCompatImageView>(R.id.selectIndicator).isActivated = selected == true
        }
    }

    /**
     * The "from" prefix appears only when the product has more than one variant: three variants
     * give the prefix, while one variant or a missing meta gives 0 or 1 and no prefix.
     */
    private fun setProduct(product: Product?, root: MiniProductView) {
        root.showStatus = item?.showStatus ?: false
        root.showChevrons = item?.showChevrons ?: false
        val meta = product?.meta
        val count = meta?.variantsCount ?: 0
        root.costPrefix = if (count > 1) root.context.getString(R.string.from_prefix) else null
        if (product != null) {
            root.visible()
            root.setProduct(product)
            // A blank id marks a placeholder, which gets click handlers that do nothing.
            if (product.id.isBlank()) {
                root.click { }
                root.clickLong { false }
            } else {
                root.click {
                    item?.let { item ->
                        item.clickItem.invoke(
                            product,
                            Navigator.Extras(root.getTransitionViews())
                        )
                    }
                    action1?.invoke(product)
                }
                root.clickLong {
                    // The long click counts as handled only when both the item and its
                    // longClickItem exist, because invoke then returns Unit rather than null.
                    item?.let { it.longClickItem?.invoke(product, Navigator.Extras(root.getTransitionViews())) } != null
                }
            }

            val moreClick = item?.moreItem
            // The status container's visibility is changed here only when status is not shown.
            // When status is shown, its visibility stays as the view set it.
            if (!root.showStatus) root.findViewById<FrameLayout>(R.id.statusContainer).show(moreClick != null)
            root.findViewById<FrameLayout>(R.id.statusContainer).click {
                moreClick?.invoke(product, Navigator.Extras(root.getTransitionViews()))
            }
        } else {
            // Invisible rather than gone, so the empty slot keeps its space in the row. The
            // handlers are cleared so a recycled view cannot fire callbacks for an earlier
            // product.
            root.invisible()
            root.click {}
            root.clickLong { false }
            root.findViewById<FrameLayout>(R.id.statusContainer).click {}
        }
    }

    /**
     * The blank id makes setProduct treat this product as not clickable.
     */
    private fun getPlaceholderProduct() =
        Product(id = "", category = Product.Category.UNSPECIFIED)

    private fun showPlaceHolders() {
        setProduct(
            getPlaceholderProduct(),
            containerView.findViewById<MiniProductView>(R.id.first).apply {
                showStatus = false
                showChevrons = false
            })
        setProduct(
            getPlaceholderProduct(),
            containerView.findViewById<MiniProductView>(R.id.second).apply {
                showStatus = false
                showChevrons = false
            })
    }

    /**
     * Placeholders are used only when both slots are empty. If just one product exists, the other
     * slot gets null and turns invisible. Selection is read from the holder's item, not from the
     * parameter.
     */
    override fun bindHomeItem(item: DualProductItem) {
        item.products.getOrNull(0).let { first ->
            item.products.getOrNull(1).let { second ->
                if (first == null && second == null)
                    showPlaceHolders()
                else {
                    setProduct(
                        product = item.products.getOrNull(0),
                        root = containerView.findViewById<MiniProductView>(R.id.first)
                    )
                    setProduct(
                        product = item.products.getOrNull(1),
                        root = containerView.findViewById<MiniProductView>(R.id.second)
                    )
                    setSelected(
                        this@DualProductsHolder.item?.selectedItems?.getOrNull(0),
                        containerView.findViewById<MiniProductView>(R.id.first)
                    )
                    setSelected(
                        this@DualProductsHolder.item?.selectedItems?.getOrNull(1),
                        containerView.findViewById<MiniProductView>(R.id.second)
                    )
                }
            }
        }
    }

    override fun update(payload: Bundle) {
        // Entries that are not Product are dropped, and a missing array becomes an empty list,
        // which leads to placeholders.
        if (payload.containsKey("key_dual_products")) {
            (payload.getParcelableArray("key_dual_products")
                ?: emptyArray<Parcelable>())
                .mapNotNull { it as? Product }
                .let {
                    item?.products = it
                    val first = it.getOrNull(0)
                    val second = it.getOrNull(1)
                    if (first == null && second == null) showPlaceHolders()
                    else {
                        setProduct(it.getOrNull(0), containerView.findViewById<MiniProductView>(R.id.first))
                        setProduct(it.getOrNull(1), containerView.findViewById<MiniProductView>(R.id.second))
                        setSelected(item?.selectedItems?.getOrNull(0), containerView.findViewById<MiniProductView>(R.id.first))
                        setSelected(item?.selectedItems?.getOrNull(1), containerView.findViewById<MiniProductView>(R.id.second))
                    }
                }
        }
        if (payload.containsKey("key_dual_selected")) {
            // A missing boolean array gives a null list, so both slots get null and their
            // selection UI is hidden.
            payload.getBooleanArray("key_dual_selected")?.toList().let {
                item?.selectedItems = it
                setSelected(item?.selectedItems?.getOrNull(0), containerView.findViewById<MiniProductView>(R.id.first))
                setSelected(item?.selectedItems?.getOrNull(1), containerView.findViewById<MiniProductView>(R.id.second))
            }
        }
    }
}
