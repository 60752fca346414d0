/*
 * Gathers the data shown for one catalog node: a paged product list, a product count, other
 * series, authors and characters. Each load method runs a use case and posts the success value to
 * its LiveData, and failures go to handleFailure. Paged products come from dsFactory, which
 * loadProductsById gives its request, through nodeResults on a single-thread fetch executor that
 * onCleared shuts down.
 */
package digital.neuron.bubble.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.core.platform.BaseViewModel
import digital.neuron.bubble.data.CatalogNode
import digital.neuron.bubble.data.Person
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.data.SECTION
import digital.neuron.bubble.features.main.usecases.GetAllAuthors
import digital.neuron.bubble.features.main.usecases.GetAllCharacters
import digital.neuron.bubble.features.main.usecases.GetCatalog1
import digital.neuron.bubble.features.products.usecases.GetProductsByNode

import java.util.concurrent.Executors

import javax.inject.Inject

class NodeViewModel @Inject constructor(
    private val getProductsByNode: GetProductsByNode,
    private val getCatalog1: GetCatalog1,
    private val getAllAuthors: GetAllAuthors,
    private val getAllCharacters: GetAllCharacters
) : BaseViewModel() {

    val counterLive = MutableLiveData<Int>()
    val seriesLive = MutableLiveData<List<CatalogNode>>()
    val allAuthors = MutableLiveData<List<Person>>()
    val allCharacters = MutableLiveData<List<Person>>()

    private val dsFactory =
        NodePagingFactory(
            ::handleFailure,
            getProductsByNode
        )

    /**
     * One thread, so page fetches run one at a time and off the main thread.
     */
    private val fetchExecutor = Executors.newSingleThreadExecutor()

    /**
     * This only stores the request on the factory; the pages themselves arrive through
     * nodeResults.
     */
    fun loadProductsById(
        req: DataRequest
    ) { dsFactory.request = req }

    fun loadProductsCount(
        nodeId: String,
        isDigital: Boolean,
        isEnglishContent: Boolean,
        filters: Map<String, String>
    ) = getProductsByNode(
        GetProductsByNode.Params(
            nodeId,
            isDigital,
            isEnglishContent,
            filters
        )
    ) {
        it.either(::handleFailure, ::handleProductsCountByNode)
    }

    private fun handleProductsCountByNode(data: Pair<Int, List<Product>>) {
        // Only the count is posted and the product list in the pair is dropped. postValue is used
        // because it may be called from any thread.
        counterLive.postValue(data.first)
    }

    // Posts all series nodes except the one with the given id
    fun loadSeries(id: String) = getCatalog1(GetCatalog1.Params(listOf(SECTION.SERIES))) {
        it.either(::handleFailure) {
            seriesLive.postValue(
                it
                    .map(CatalogNode::copy)
                    .filter { it.section == SECTION.SERIES }
                    .filter { it.id != id }
                    .map(CatalogNode::copy)
            )
        }
    }

    fun loadAllAuthors(nodeId: String, authorsFilter: String? = null) =
        getAllAuthors(GetAllAuthors.Params(nodeId, authorsFilter)) {
            it.either(::handleFailure, allAuthors::postValue)
        }

    fun loadCharacters(nodeId: String) =
        getAllCharacters(GetAllCharacters.Params(nodeId)) {
            it.either(::handleFailure, allCharacters::postValue)
        }

    /**
     * Pages hold 10 items, with no placeholders and a cap of 50 items, which is five pages. The
     * next page loads when the list is within 3 items of either end.
     */
    val nodeResults: LiveData<PagedList<BaseContentItem>> =
        LivePagedListBuilder(
            dsFactory,
            PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPageSize(10)
                .setInitialLoadSizeHint(10)
                .setMaxSize(10 * 5)
                .setPrefetchDistance(3)
                .build()
        )
            .setFetchExecutor(fetchExecutor)
            .build()

    override fun onCleared() {
        super.onCleared()
        // Stops the fetch thread so it does not outlive the view model, and no later fetches are
        // accepted.
        fetchExecutor.shutdown()
    }
}
