/*
 * Loads favorite products page by page and turns them into list rows of two products each. The
 * first load fetches page 0, shows an empty-favorites placeholder until products arrive, and posts
 * the total count to favoritesCount. Later loads fetch the page number given by the key. Failures
 * and repeated identical requests go to handleFailure, and a null request yields only the
 * placeholder and a count of zero.
 */
package digital.neuron.bubble.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.holders.DualProductItem
import digital.neuron.bubble.adapters.holders.EmptyFavoritesListItem
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.platform.PageKeyedDataSourceFactory
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.features.products.usecases.GetFavorites

class FavoritesPagingFactory(
    private val handleFailure: (Failure) -> Unit,
    private val getFavorites: GetFavorites,
    val favoritesCount: MutableLiveData<Int>
) : PageKeyedDataSourceFactory<DataRequestFavorites?, BaseContentItem>() {

    override fun requestTheSame(
        old: DataRequestFavorites?,
        favorites: DataRequestFavorites?
    ): Boolean {
        // Requests match only when both are non-null and theSameReq on the old one returns true; a
        // null on either side gives false.
        return old?.theSameReq(favorites ?: return false) ?: return false
    }

    override fun requestTheSameCallback() {
        // A repeated identical request is reported as a TheSameDataReq failure.
        handleFailure(Failure.TheSameDataReq())
    }

    override fun initial(
        request: DataRequestFavorites?,
        params: PageKeyedDataSource.LoadInitialParams<Int>,
        callback: PageKeyedDataSource.LoadInitialCallback<Int, BaseContentItem>
    ) {
        val items = mutableListOf<BaseContentItem>()
        // The placeholder row stays when the request is null or the first page has no products.
        items.add(EmptyFavoritesListItem().apply { background = R.color.transparent })
        request?.let {
            getFavorites(
                GetFavorites.Params(
                    request.filters,
                    pageNum = 0,
                    pageSize = params.requestedLoadSize
                )
            ) {
                it.either(handleFailure) { res ->
                    if (res.second.isNotEmpty()) items.clear()
                    // two products per row
                    res.second.withIndex().groupBy { it.index / 2 }.values.map {
                        it.map { it.value }
                    }.forEach {
                        items.add(
                            DualProductItem(it,
                                false,
                                showChevrons = true,
                                clickItem = { _, _ -> }).apply { background = R.color.transparent })
                    }
                    // res.first is posted as the count, apart from how many products this page
                    // holds.
                    favoritesCount.postValue(res.first)
                    // The next page key starts at 1, and after() passes that key on as the page number.
                    callback.onResult(items, null, 1)
                }
            }
        } ?: run {
            // Both keys are null, so no further page is ever requested.
            callback.onResult(items, null, null)
            favoritesCount.postValue(0)
        }


    }

    override fun after(
        request: DataRequestFavorites?,
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, BaseContentItem>
    ) {
        request?.let {
            getFavorites(
                GetFavorites.Params(
                    it.filters,
                    pageNum = params.key,
                    pageSize = params.requestedLoadSize
                )
            ) {
                it.either(handleFailure) { res ->
                    val items = mutableListOf<BaseContentItem>()
                    // two products per row
                    res.second.withIndex().groupBy { it.index / 2 }.values.map {
                        it.map { it.value }
                    }.forEach {
                        items.add(
                            DualProductItem(it,
                                false,
                                showChevrons = true,
                                clickItem = { _, _ -> }).apply { background = R.color.transparent })
                    }
                    callback.onResult(
                        items,
                        if (res.second.size < params.requestedLoadSize) null else params.key + 1
                    )
                }
            }
        } ?: run {
            // An empty page with no next key ends the list.
            callback.onResult(listOf(), null)
        }
    }
}
