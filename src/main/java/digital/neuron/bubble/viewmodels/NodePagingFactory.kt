/*
 * Builds the paged list for a node's product screen: the first page holds a cover item, a filter
 * and sort bar item, then the node's products paired two per row, while later pages hold only
 * paired products. Both loads call GetProductsByNode with the request's node id, flags and
 * filters. On failure handleFailure is called instead of the paging callback. The initial load
 * asks for page 0 and passes key 1 on to the next load.
 */
package digital.neuron.bubble.viewmodels

import androidx.paging.PageKeyedDataSource
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.holders.DualProductItem
import digital.neuron.bubble.adapters.holders.NodeCoverItem
import digital.neuron.bubble.adapters.holders.NodeFilterItem
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.platform.PageKeyedDataSourceFactory
import digital.neuron.bubble.data.SECTION
import digital.neuron.bubble.features.products.NodeFragment
import digital.neuron.bubble.features.products.usecases.GetProductsByNode

class NodePagingFactory(
    private val handleFailure: (Failure) -> Unit,
    private val getProductsByNode: GetProductsByNode
) : PageKeyedDataSourceFactory<DataRequest?, BaseContentItem>() {

    /**
     * Two null requests never count as the same, so a null request always goes on to a load.
     */
    override fun requestTheSame(old: DataRequest?, request: DataRequest?): Boolean {
        return old != null && request != null && old.theSameReq(request)
    }

    override fun requestTheSameCallback() {
        handleFailure(Failure.TheSameDataReq())
    }

    override fun initial(
        request: DataRequest?,
        params: PageKeyedDataSource.LoadInitialParams<Int>,
        callback: PageKeyedDataSource.LoadInitialCallback<Int, BaseContentItem>
    ) {
        val list: MutableList<BaseContentItem> = mutableListOf()
        // With no request the first page is empty and both keys are null, so no further pages are
        // requested.
        if (request == null) callback.onResult(list, null, null)
        else {
            with(request) {
                list.add(
                    when (node.section) {
                        // Special-offer nodes show the node name over the cover instead of a logo,
                        // and a missing cover or logo becomes an empty URL.
                        SECTION.SPECIAL_OFFERS -> NodeCoverItem(node.cover?.url ?: "", "", node.nameNode)
                        else -> NodeCoverItem(node.cover?.url ?: "", node.logo?.url ?: "", "")
                    }
                )
                getProductsByNode(
                    GetProductsByNode.Params(node.id, isDigital, isEnglishContent, filters, 0, params.requestedLoadSize)
                ) { it.either(handleFailure, { res ->
                    list.add(NodeFilterItem(filtersCount, NodeFragment.SORT.values()[currentSort].title))
                    // products are shown two per row
                    res.second.withIndex()
                        .groupBy { it.index / 2 }
                        .map { el -> el.value.map { it.value } }
                        .forEach {
                            // Five products give index groups 0, 1 and 2, that is rows of two, two
                            // and one, so an odd count leaves a single product in the last row.
                            list.add(DualProductItem(it, false, true, clickItem = { _, _ -> }))
                        }
                    callback.onResult(list, null, 1)
                })}
            }
        }
    }

    override fun after(
        request: DataRequest?,
        params: PageKeyedDataSource.LoadParams<Int>,
        callback: PageKeyedDataSource.LoadCallback<Int, BaseContentItem>
    ) {
        if (request == null) callback.onResult(listOf(), null)
        else {
            with(request) {
                // A page shorter than requestedLoadSize ends paging with a null next key;
                // otherwise the key goes up by one, so with 20 requested and 20 returned for key 1
                // the next key is 2.
                getProductsByNode(
                    GetProductsByNode.Params(node.id, isDigital, isEnglishContent, filters, params.key, params.requestedLoadSize)
                ) { it.either(handleFailure, { res ->
                    callback.onResult(res.second
                        .withIndex()
                        .groupBy { it.index / 2 }
                        .map { el -> el.value.map { it.value } }
                        .map { DualProductItem(it, false, true, clickItem = { _, _ -> }) },
                        if (res.second.size < params.requestedLoadSize) null else params.key + 1
                        )
                })}
            }
        }
    }
}
