/*
 * Feeds a paged list of search results as content items, turning each batch of products into rows
 * of two. A failed search or selection load is passed to handleFailure, and that load then
 * delivers no result. The first page is requested with key 0. When it finds nothing, it is
 * replaced by a not-found title, a divider and the recommendations selection, and no further pages
 * follow. Later pages are requested with the key handed on by the previous load.
 */
package digital.neuron.bubble.viewmodels

import androidx.paging.PageKeyedDataSource

import digital.neuron.bubble.App
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.holders.DividerItem
import digital.neuron.bubble.adapters.holders.DualProductItem
import digital.neuron.bubble.adapters.holders.SearchTitleItem
import digital.neuron.bubble.adapters.holders.TitleHomeItem
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.platform.PageKeyedDataSourceFactory
import digital.neuron.bubble.data.ProductsEntity
import digital.neuron.bubble.data.Selection
import digital.neuron.bubble.features.main.usecases.GetSelection
import digital.neuron.bubble.features.search.usecases.SearchUseCase

class SearchPagingFactory(
    private val handleFailure: (Failure) -> Unit,
    private val searchUseCase: SearchUseCase,
    private val getSelection: GetSelection
) : PageKeyedDataSourceFactory<String?, BaseContentItem>() {

    /**
     * Plain equality, so two null queries also count as the same request.
     */
    override fun requestTheSame(old: String?, newRequest: String?): Boolean {
        return old == newRequest
    }

    /**
     * A repeated query is reported through the same handler as load errors.
     */
    override fun requestTheSameCallback() {
        handleFailure(Failure.TheSameDataReq())
    }

    override fun initial(
        request: String?,
        params: PageKeyedDataSource.LoadInitialParams<Int>,
        callback: PageKeyedDataSource.LoadInitialCallback<Int, BaseContentItem>
    ) {
        // A null query is sent as an empty string.
        searchUseCase(
            SearchUseCase.Params(
                request ?: "",
                0,
                params.requestedLoadSize
            )
        ) {
            it.either(handleFailure) { entities: List<ProductsEntity> ->
                val list = mutableListOf<BaseContentItem>()
                // Both page keys given for this branch are null, so an empty search ends paging
                // after the recommendations.
                if (entities.isEmpty()) {
                    // Nothing found: show the recommendations selection instead
                    getSelection(GetSelection.Params(Selection.TYPE.RECS)) {
                        it.either(handleFailure) {
                            list.add(SearchTitleItem(App.getString(R.string.not_found)))
                            list.add(DividerItem())
                            it.copy()

                            // The heading is the selection's name, or a fixed recommendation
                            // string when the name is blank.
                            if (!it.products.isNullOrEmpty()) {
                                if (it.name.isNullOrBlank()) {
                                    list.add(TitleHomeItem(App.getString(R.string.we_reccomend)))
                                } else {
                                    list.add(TitleHomeItem(it.name))
                                }
                                // Pairs items by index / 2: five products at indexes 0 to 4 fall
                                // into groups 0, 0, 1, 1, 2, giving rows [a, b], [c, d], [e]. An
                                // odd count leaves the last row with one product. Unlike search
                                // results, these are added without toProduct().
                                it.products!!.withIndex()
                                    .groupBy { it.index / 2 }
                                    .map { it.value.map { it.value } }
                                    .forEach { list.add(DualProductItem(it, false, true, clickItem = { _, _ -> })) }
                            }

                            callback.onResult(list, null, null)
                        }
                    }
                } else {
                    entities.withIndex()
                        .groupBy { it.index / 2 }
                        .map { it.value.map { it.value } }
                        .forEach { list.add(DualProductItem(it.map { it.toProduct() }, false, true, clickItem = { _, _ -> })) }
                    // The next key is 1 whatever the size of this first page.
                    callback.onResult(list, null, 1)
                }


            }
        }

    }

    override fun after(
        request: String?,
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, BaseContentItem>
    ) {
        searchUseCase(
            SearchUseCase.Params(
                request ?: "",
                params.key,
                params.requestedLoadSize
            )
        ) {
            it.either(handleFailure) { entities: List<ProductsEntity> ->
                val list = mutableListOf<BaseContentItem>()
                if (entities.isNotEmpty()) {
                    entities.withIndex()
                        .groupBy { it.index / 2 }
                        .map { it.value.map { it.value } }
                        .forEach { list.add(DualProductItem(it.map { it.toProduct() }, false, true, clickItem = { _, _ -> })) }
                }
                // A next key is given only for a full page. With requestedLoadSize 20 at key 1, 20
                // results give key 2, while 13 give null and stop paging. An empty list is still
                // delivered.
                callback.onResult(
                    list,
                    if (entities.size >= params.requestedLoadSize) params.key + 1 else null
                )
            }
        }
    }
}
