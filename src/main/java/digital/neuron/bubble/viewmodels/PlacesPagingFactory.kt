/*
 * Supplies pages of places for a string request, loading each one through LoadPlace and wrapping
 * the results as PlaceItem rows. Page 0 comes from the initial load, and later loads fetch the key
 * they are given. Failures go to handleFailure, and the paging callback is then not called.
 */
package digital.neuron.bubble.viewmodels

import androidx.paging.PageKeyedDataSource
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.holders.PlaceItem
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.platform.PageKeyedDataSourceFactory
import digital.neuron.bubble.data.Place
import digital.neuron.bubble.features.products.usecases.LoadPlace

class PlacesPagingFactory(
        private val handleFailure: (failure: Failure) -> Unit,
        private val loadPlace: LoadPlace
) : PageKeyedDataSourceFactory<String?, BaseContentItem>() {

    /**
     * Equal requests, including two nulls, count as a repeat request.
     */
    override fun requestTheSame(old: String?, new: String?): Boolean {
        return old == new
    }

    override fun requestTheSameCallback() {
        handleFailure(Failure.TheSameDataReq())
    }

    override fun initial(request: String?, params: PageKeyedDataSource.LoadInitialParams<Int>, callback: PageKeyedDataSource.LoadInitialCallback<Int, BaseContentItem>) {
        // A null request is sent as an empty string.
        loadPlace(LoadPlace.Params(request ?: "", 0, params.requestedLoadSize)) {
            it.either(handleFailure, { places: List<Place> ->
                places.map { PlaceItem(it).apply {
                    background = R.color.transparent
                }}.toMutableList().let {
                    // There is no previous key, and the next key is 1 whatever the result size.
                    callback.onResult(it as MutableList<BaseContentItem>, null, 1)
                }
            })
        }
    }

    override fun after(request: String?, params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, BaseContentItem>) {
        // With requestedLoadSize 20, 20 places at key 1 give next key 2, while 7 places give null
        // and end paging.
        loadPlace(LoadPlace.Params(request ?: "", params.key, params.requestedLoadSize)) {
            it.either(handleFailure, { places: List<Place> ->
                places.map { PlaceItem(it).apply {
                    background = R.color.transparent
                }}.toMutableList().let {
                    // A full page means there may be more to load
                    callback.onResult(it as MutableList<BaseContentItem>, if (places.size >= params.requestedLoadSize) params.key + 1 else null)
                }
            })
        }
    }

}
