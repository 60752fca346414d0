/*
 * Feeds page-keyed loads of orders to a paging data source factory by calling GetOrders with a
 * page index. The initial load asks for page 0, and its result object turns the orders into rows
 * and reports 1 as the next key; later loads ask for params.key, and their result object decides
 * whether another page follows. Failures from either load go to the handleFailure lambda, and a
 * repeated request is reported through that same lambda as TheSameDataReq.
 */
package digital.neuron.bubble.viewmodels

import androidx.paging.PageKeyedDataSource

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.platform.PageKeyedDataSourceFactory
import digital.neuron.bubble.features.products.usecases.GetOrders

class OrdersPagingFactory(
    private val handleFailure: (Failure) -> Unit,
    private val getOrders: GetOrders
) : PageKeyedDataSourceFactory<Boolean?, BaseContentItem>() {

    /**
     * oldRequest is not consulted; newRequest null or false gives true (a repeat), while true
     * gives false.
     */
    override fun requestTheSame(oldRequest: Boolean?, newRequest: Boolean?): Boolean {
        // only a request flagged true counts as a new one
        return !(newRequest ?: false)
    }

    override fun requestTheSameCallback() {
        handleFailure(Failure.TheSameDataReq())
    }

    override fun initial(
        request: Boolean?,
        params: PageKeyedDataSource.LoadInitialParams<Int>,
        callback: PageKeyedDataSource.LoadInitialCallback<Int, BaseContentItem>
    ) {
        // The page index is fixed at 0 here, whatever params holds; the initial result object then
        // reports key 1 as the next page.
        getOrders.invoke(
            GetOrders.Params(0)
        ) { either ->
            either.either(
                handleFailure,
                OrdersPagingFactoryInitialResult(
                    callback
                )
            )
        }
    }

    override fun after(
        request: Boolean?,
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, BaseContentItem>
    ) {
        // The page key from params is sent as is; the after result object derives the key that
        // follows it.
        getOrders.invoke(
            GetOrders.Params(params.key)
        ) { either ->
            either.either(
                handleFailure,
                OrdersPagingFactoryAfterResult(
                    callback, params
                )
            )
        }
    }

}
