/*
 * Turns a later page of orders into ProfileOrderItem rows and gives them to the paging callback
 * with the next page key.
 */
package digital.neuron.bubble.viewmodels

import androidx.paging.PageKeyedDataSource

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.holders.ProfileOrderItem
import digital.neuron.bubble.data.Order

internal class OrdersPagingFactoryAfterResult(
    private val callback: PageKeyedDataSource.LoadCallback<Int, BaseContentItem>,
    private val params: PageKeyedDataSource.LoadParams<Int>
) : (List<Order>) -> Unit {

    override fun invoke(orders: List<Order>) {
        val list = mutableListOf<BaseContentItem>()
        list.addAll(orders.map { ProfileOrderItem(it) })
        // A short page ends paging: with requestedLoadSize 20, 12 orders give a null key, while 20
        // orders at key 3 give 4.
        callback.onResult(
            list,
            if (orders.size < params.requestedLoadSize) null else params.key + 1
        )
    }

}
