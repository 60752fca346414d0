/*
 * Feeds the home screen by running injected use cases and publishing their results into LiveData
 * fields that the UI observes. Each load method builds its params and invokes a use case with a
 * callback that splits the Either result. A failure goes to the shared handleFailure, and a
 * success goes to a handler that writes one field. All five selection loads share one path keyed
 * by Selection.TYPE, which decides which Selection field receives the result.
 */
package digital.neuron.bubble.viewmodels

import androidx.lifecycle.MutableLiveData
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.core.platform.BaseViewModel
import digital.neuron.bubble.data.CatalogNode
import digital.neuron.bubble.data.HomePromoItem
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.data.Selection
import digital.neuron.bubble.features.main.usecases.GetCatalogDetails
import digital.neuron.bubble.features.main.usecases.GetPromos
import digital.neuron.bubble.features.main.usecases.GetSelection
import digital.neuron.bubble.features.products.usecases.GetProductUrl
import javax.inject.Inject

class HomeViewModel @Inject constructor(
    private val getPromos: GetPromos,
    private val getSelection: GetSelection,
    private val getProductDetailsUrl: GetProductUrl,
    private val getCatalogDetails: GetCatalogDetails
) : BaseViewModel() {
    val productDetails: MutableLiveData<Product> = MutableLiveData()
    val nodeDetails: MutableLiveData<CatalogNode> = MutableLiveData()
    val promosLive: MutableLiveData<List<HomePromoItem>> = MutableLiveData()
    val newsProducts: MutableLiveData<Selection> = MutableLiveData()
    val merchProducts: MutableLiveData<Selection> = MutableLiveData()
    val topLive: MutableLiveData<Selection> = MutableLiveData()
    val top2Live: MutableLiveData<Selection> = MutableLiveData()
    val recsLive: MutableLiveData<Selection> = MutableLiveData()

    /**
     * Starts four selection requests and the promo request, none waiting on another, so fields may
     * update in any order; recsLive is not filled here, only by loadRecs.
     */
    fun loadHome() {
        loadPromos()
        loadNews()
        loadMerch()
        loadTop()
        loadTop2()
    }

    fun loadProductDetailsUrl(productKey: String) {
        val params: GetProductUrl.Params = GetProductUrl.Params(productKey)
        // A successful result ends up in productDetails through handleProduct.
        getProductDetailsUrl.invoke(params) { it.either(::handleFailure, ::handleProduct) }
    }

    fun loadNodeDetailsUrl(productKey: String) {
        val params = GetCatalogDetails.Params(productKey)
        // A successful result ends up in nodeDetails through handleCatalog.
        getCatalogDetails.invoke(params) { it.either(::handleFailure, ::handleCatalog) }
    }

    fun loadPromos() {
        // UseCase.None is passed because the promo request takes no input.
        val params: UseCase.None = UseCase.None()
        getPromos.invoke(params) { it.either(::handleFailure, ::handlePromos) }
    }

    fun loadNews() {
        loadSelection(Selection.TYPE.NEWS)
    }

    fun loadMerch() {
        loadSelection(Selection.TYPE.MERCH)
    }

    fun loadTop() {
        loadSelection(Selection.TYPE.SPEC1)
    }

    fun loadTop2() {
        loadSelection(Selection.TYPE.SPEC2)
    }

    fun loadRecs() {
        loadSelection(Selection.TYPE.RECS)
    }

    fun handlePromos(series: List<HomePromoItem>) {
        // The published list is a new list built by map, holding each item's copy() result.
        val promos: List<HomePromoItem> = series.map { it.copy() }
        // This assigns value directly, so the callback must arrive on the main thread, unlike the
        // selection path, which uses postValue.
        promosLive.value = promos
    }

    private fun loadSelection(type: Selection.TYPE) {
        val params = GetSelection.Params(type)
        // The requested type is captured in the callback, so the result lands in the field
        // matching that request even when several loads overlap.
        getSelection.invoke(params) { handleSelectionRes(type, it) }
    }

    // On failure the matching live data is still cleared with null.
    private fun handleSelectionRes(type: Selection.TYPE, res: Either<Failure, Selection>): Any {
        return res.either({
            handleFailure(it)
            handleSelection(type, null)
        }, {
            handleSelection(type, it)
    })
    }

    /**
     * postValue lets this run from any thread; for example, a failed loadNews posts null to
     * newsProducts, and a success posts a copy of the selection.
     */
    private fun handleSelection(type: Selection.TYPE, selection: Selection?) {
        when (type) {
            Selection.TYPE.NEWS -> newsProducts.postValue(selection?.copy())
            Selection.TYPE.MERCH -> merchProducts.postValue(selection?.copy())
            Selection.TYPE.SPEC1 -> topLive.postValue(selection?.copy())
            Selection.TYPE.SPEC2 -> top2Live.postValue(selection?.copy())
            Selection.TYPE.RECS -> recsLive.postValue(selection?.copy())
        }
    }

    fun handleProduct(product: Product) {
        productDetails.value = product.copy()
    }

    fun handleCatalog(catalog: CatalogNode) {
        // Unlike the other handlers, this stores the received node without copying it.
        nodeDetails.value = catalog
    }
}
