/*
 * Exposes product details, recommendations and favorites to the UI as LiveData by running the
 * injected use cases. Each result is split with either: failures go to handleFailure from
 * BaseViewModel, and successes go to a private handler that writes one or more LiveData fields.
 * Detail updates assign value directly, so their callbacks must arrive on the main thread. List
 * results use postValue, which accepts any thread. Adding or removing favorites reuses the detail
 * handlers, so both detail fields reflect the changed product.
 */
package digital.neuron.bubble.viewmodels

import androidx.lifecycle.MutableLiveData
import digital.neuron.bubble.core.platform.BaseViewModel
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.features.filter.FilterActivity
import digital.neuron.bubble.features.products.usecases.AddProductToLib
import digital.neuron.bubble.features.products.usecases.AddToFavorites
import digital.neuron.bubble.features.products.usecases.GetAllFavorites
import digital.neuron.bubble.features.products.usecases.GetProduct
import digital.neuron.bubble.features.products.usecases.GetRecsProductsByArches
import digital.neuron.bubble.features.products.usecases.GetRecsProductsBySeries
import digital.neuron.bubble.features.products.usecases.RemoveFromFavorites
import javax.inject.Inject

class ProductsViewModel @Inject constructor(
    private val getProductDetails: GetProduct,
    private val addProductToLib: AddProductToLib,
    private val addToFavorites: AddToFavorites,
    private val removeFromFavorites: RemoveFromFavorites,
    private val getRecsProductsByArches: GetRecsProductsByArches,
    private val getRecsProductsBySeries: GetRecsProductsBySeries,
    private val getAllFavorites: GetAllFavorites
) : BaseViewModel() {

    val productDetails = MutableLiveData<Product>()
    /**
     * Only the favorites add and remove callbacks write this, so observers can tell a favorite
     * toggle apart from a plain detail load.
     */
    val productDetailsAfterChanged = MutableLiveData<Product>()
    val productsRecsBySeries = MutableLiveData<List<Product>>()
    val productsRecsByArches = MutableLiveData<List<Product>>()
    val allFavorites = MutableLiveData<List<Product>>()
    val selectedFavorites = MutableLiveData<List<Product>>()
    val selectMode = MutableLiveData<Boolean>()
    val favoritesCount = MutableLiveData<Int>()

    fun loadProductDetails(productId: String, isEnglishContent: Boolean) {
        getProductDetails(GetProduct.Params(productId, isEnglishContent)) {
            it.either(::handleFailure, ::handleProductDetails)
        }
    }

    fun addFreeProductToLib(product: Product) {
        // The product returned after adding to the library goes into productDetails, as a normal
        // detail load would.
        addProductToLib(AddProductToLib.Params(product)) {
            it.either(::handleFailure, ::handleProductDetails)
        }
    }

    /**
     * The excluded product's id is passed on, or null when no product is given.
     */
    fun loadProductsRecsByArches(archId: String, productExclude: Product? = null) {
        getRecsProductsByArches(GetRecsProductsByArches.Params(archId, productExclude?.id)) {
            it.either(::handleFailure, ::handleProductsByArches)
        }
    }

    fun loadProductsRecsBySeries(seriesId: String, productExclude: Product? = null) {
        getRecsProductsBySeries(GetRecsProductsBySeries.Params(seriesId, productExclude?.id)) {
            it.either(::handleFailure, ::handleProductsBySeries)
        }
    }

    /**
     * The category filter is the filter values of the digital product types joined by commas; for
     * example, two types with filters a and b give "a,b".
     */
    fun loadFavoritesDigital() {
        getAllFavorites(
            GetAllFavorites.Params(
                mapOf("filter[category]" to
                        FilterActivity.ProductType.digitalList().joinToString(",") { it.filter })
            )
        ) {
            it.either(::handleFailure, ::handleFavorites)
        }
    }

    fun loadFavoritesPhysical() {
        getAllFavorites(
            GetAllFavorites.Params(mapOf("filter[category]" to
                    FilterActivity.ProductType.physicalList().joinToString(",") { it.filter }))
        ) {
            it.either(::handleFailure, ::handleFavorites)
        }
    }

    private fun handleProductsByArches(list: List<Product>) {
        productsRecsByArches.postValue(list)
    }

    private fun handleProductsBySeries(list: List<Product>) {
        productsRecsBySeries.postValue(list)
    }

    private fun handleProductDetails(product: Product) {
        // Each emission is a copy, so observers get a different instance from the one the use case
        // returned.
        productDetails.value = product.copy()
    }

    private fun handleFavoritesChanged(product: Product) {
        productDetailsAfterChanged.value = product.copy()
    }

    private fun handleFavorites(list: List<Product>) {
        allFavorites.postValue(list)
        // The count is posted together with the list, so it always matches the size of the latest
        // favorites load.
        favoritesCount.postValue(list.size)
    }

    /**
     * Only the first product in the returned list updates the detail fields. An empty list leaves
     * them unchanged, and ?: Any() just gives the lambda a value in that case.
     */
    fun addToFavorites(prods: List<Product>) {
        addToFavorites(AddToFavorites.Params(prods)) {
            it.either(::handleFailure) { list ->
                list.firstOrNull()?.let {
                    handleProductDetails(it)
                    handleFavoritesChanged(it)
                } ?: Any()
            }
        }
    }

    /**
     * Works like addToFavorites, so a removal also updates both detail fields from the first
     * returned product.
     */
    fun removeFromFavorites(prods: List<Product>) {
        removeFromFavorites(RemoveFromFavorites.Params(prods)) {
            it.either(::handleFailure) { list ->
                list.firstOrNull()?.let {
                    handleProductDetails(it)
                    handleFavoritesChanged(it)
                } ?: Any()
            }
        }
    }

    enum class TYPE {
        DIGITAL, PHYSICAL
    }
}
