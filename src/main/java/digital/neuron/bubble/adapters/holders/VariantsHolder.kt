/*
 * Shows a product's variants as a horizontal strip inside one row of an outer list. The init block
 * sets up the nested RecyclerView once. bindHomeItem fills the ContentAdapter from a full
 * VariantsItem, and update applies the partial Bundle payloads built by
 * VariantsItem.getChangePayload. Both paths turn products into VariantHorizontalItem rows, flag
 * the one whose id matches the stored currentVariantId, and forward clicks to the stored item's
 * clickItem.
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

class VariantsHolder(override val containerView: View) : BaseHolder<VariantsItem>(containerView) {

    override val background
        get() = containerView.findViewById<View>(R.id.container)
    override val nestedRecyclerView: RecyclerView
        get() = containerView.findViewById(R.id.rvVariants)

    /**
     * One adapter and one layout manager live for the whole life of the holder; later binds only
     * replace the adapter's collection.
     */
    private val adapter = ContentAdapter()
    private val layoutManager = LinearLayoutManager(
        containerView.context,
        LinearLayoutManager.HORIZONTAL,
        false
    )

    init {
        val contentPadding = containerView.context.dpToPx(16)
        val itemPadding = containerView.context.dpToPx(4)

        // Nested scrolling is turned off so this list stays out of the outer list's nested scroll,
        // and fixed size tells RecyclerView that adapter changes never resize it.
        containerView.findViewById<RecyclerView>(R.id.rvVariants).layoutManager = layoutManager
        containerView.findViewById<RecyclerView>(R.id.rvVariants).setHasFixedSize(true)
        containerView.findViewById<RecyclerView>(R.id.rvVariants).isNestedScrollingEnabled = false
        containerView.findViewById<RecyclerView>(R.id.rvVariants).adapter = adapter
        // The outer edges get the 16 value and the inner gaps get the 4 value, both passed through
        // dpToPx: the first item gets 16 left and 4 right, the last gets 4 left and 16 right.
        containerView.findViewById<RecyclerView>(R.id.rvVariants).addItemDecoration(
            HorizontalItemDecoration(
                spaceLeft = itemPadding,
                spaceRight = itemPadding,
                firstLeft = contentPadding,
                firstRight = itemPadding,
                lastLeft = itemPadding,
                lastRight = contentPadding
            )
        )
    }

    override fun bindHomeItem(item: VariantsItem) {
        // The current flag and the click lambda read this.item, which is the holder's stored item,
        // not the parameter; the lambda looks it up only when clicked.
        adapter.collection = item.variants.map {
            VariantHorizontalItem(
                product = it,
                current = it.id == this.item?.currentVariantId
            ) { product, extras -> this.item?.clickItem?.invoke(product, extras) }
        }
    }

    override fun update(payload: Bundle) {
        // Variants are applied before the current id, so a payload with both keys ends with a
        // rebuild that uses the new list and the new id.
        if (payload.containsKey(VariantsItem.KEY_VARIANTS)) {
            // A missing array gives an empty list, and each element is cast to Product.
            this.item?.variants = payload.getParcelableArray(VariantsItem.KEY_VARIANTS)?.map { it as Product } ?: emptyList()
            adapter.collection = (this.item?.variants ?: emptyList()).map {
                VariantHorizontalItem(
                    product = it,
                    current = it.id == this.item?.currentVariantId
                ) { product, extras -> this.item?.clickItem?.invoke(product, extras) }
            }
        }
        if (payload.containsKey(VariantsItem.KEY_CURRENT)) {
            this.item?.currentVariantId = payload.getString(VariantsItem.KEY_CURRENT) ?: ""
            adapter.collection = (this.item?.variants ?: emptyList()).map {
                VariantHorizontalItem(
                    product = it,
                    current = it.id == this.item?.currentVariantId
                ) { product, extras -> this.item?.clickItem?.invoke(product, extras) }
            }
        }
    }


}
