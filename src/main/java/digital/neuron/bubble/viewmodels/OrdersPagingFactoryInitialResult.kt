/*
 * Builds the first page of the orders list for the paging callback, turning each order into a
 * ProfileOrderItem row.
 */
package digital.neuron.bubble.viewmodels

import androidx.paging.PageKeyedDataSource

import digital.neuron.bubble.R
import digital.neuron.bubble.StaticImgs
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.holders.PlaceholderItem
import digital.neuron.bubble.adapters.holders.ProfileOrderItem
import digital.neuron.bubble.data.Order

internal class OrdersPagingFactoryInitialResult(
    private val callback: PageKeyedDataSource.LoadInitialCallback<Int, BaseContentItem>
) : (List<Order>) -> Unit {

    override fun invoke(orders: List<Order>) {
        val list = mutableListOf<BaseContentItem>()
        // An empty result still yields one row, a placeholder with the no-orders texts and image,
        // so the first page is never empty.
        if (orders.isEmpty()) {
            list.add(
                PlaceholderItem(
                    R.string.no_orders,
                    R.string.orders_subt,
                    StaticImgs.ZIGGY
                )
            )
        } else {
            list.addAll(orders.map { ProfileOrderItem(it) })
        }
        // There is no previous key, and the next key is 1 even when the first page was empty or
        // short.
        callback.onResult(list, null, 1)
    }

}
