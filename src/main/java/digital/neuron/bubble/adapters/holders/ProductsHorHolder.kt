/*
 * Binds a ProductsHorItem to a row holding a horizontal nested RecyclerView of products. init sets
 * up the list once, with a layout manager, the holder's own ContentAdapter, spacing and fixed
 * size. bindHomeItem and update both turn products into ProdHorizontalItem entries and replace the
 * adapter's collection. Clicks on an entry are routed back to the bound item's clickItem and
 * clickMore callbacks.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.core.extension.dpToPx
import digital.neuron.bubble.core.view.HorizontalItemDecoration
import digital.neuron.bubble.data.Product

class ProductsHorHolder(
    override val containerView: View,

    ) : BaseHolder<ProductsHorItem>(containerView) {

    /**
     * There is one adapter per holder; it is attached in init and reused on every bind and update.
     */
    private val adapter = ContentAdapter()


    override fun bindHomeItem(item: ProductsHorItem) {
        // The callbacks read this.item when clicked instead of capturing the item argument, so a
        // click reaches whichever item the holder is bound to at that moment.
        val list = item.prods.map {
            ProdHorizontalItem(
                product = it,
                showStatus = item.showStatus,
                showChevrons = item.showChevrons,
                action = { prod, ex ->
                    this.item?.clickItem?.invoke(
                        prod,
                        ex
                    )
                },
                moreAction = { prod, ex ->
                    this.item?.clickMore?.invoke(
                        prod,
                        ex
                    )
                }
            )
        }
        adapter.collection = list
    }


    /**
     * Only the "key_prods_hor" payload is handled, and other keys leave the row as it is. A
     * missing array gives an empty list, which clears the row.
     */
    override fun update(payload: Bundle) {
        if (payload.containsKey("key_prods_hor")) {
            val list = payload.getParcelableArray("key_prods_hor")?.map { it as Product }
                ?: emptyList()
            // Writes the new products back into the bound item, so a later full bind shows them
            // too.
            item?.prods = list
            // When no item is bound, both display flags fall back to false.
            val updatedList = list.map {
                ProdHorizontalItem(
                    product = it,
                    showStatus = item?.showStatus ?: false,
                    showChevrons = item?.showChevrons ?: false,
                    action = { prod, ex -> item?.clickItem?.invoke(prod, ex) },
                    moreAction = { prod, ex -> item?.clickMore?.invoke(prod, ex) }
                )
            }
            adapter.collection = updatedList
        }
    }

    /**
     * Both view properties look the view up on each access rather than caching it.
     */
    override val background: View?
        get() = containerView.findViewById<View>(R.id.container)


    override val nestedRecyclerView: RecyclerView?
        get() = containerView.findViewById<RecyclerView>(R.id.rvProds)

    init {
        // The decoration spacing is 16 dp horizontally and 8 dp vertically, converted to pixels
        // for this context.
        val horizontalPadding = containerView.context.dpToPx(16)
        val verticalPadding = containerView.context.dpToPx(8)
        containerView.findViewById<RecyclerView>(R.id.rvProds).layoutManager =
            LinearLayoutManager(containerView.context, RecyclerView.HORIZONTAL, false)
        containerView.findViewById<RecyclerView>(R.id.rvProds).adapter = adapter
        containerView.findViewById<RecyclerView>(R.id.rvProds).addItemDecoration(
            HorizontalItemDecoration(
                verticalPadding, verticalPadding, horizontalPadding,
                verticalPadding, verticalPadding, horizontalPadding
            )
        )
        // A fixed size lets the list skip re-measuring itself when only its adapter contents
        // change.
        containerView.findViewById<RecyclerView>(R.id.rvProds).setHasFixedSize(true)
        containerView.findViewById<RecyclerView>(R.id.rvProds).isNestedScrollingEnabled = false

    }
}
