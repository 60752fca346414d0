/*
 * Loads a single catalog section through the GetCatalog1 use case and publishes the result as
 * LiveData. Each load call asks for one section and routes a failure to handleFailure. A success
 * goes to the matching handler, which sorts the nodes by placementIndex, copies each one and posts
 * the list.
 */
package digital.neuron.bubble.viewmodels

import androidx.lifecycle.MutableLiveData
import digital.neuron.bubble.core.platform.BaseViewModel
import digital.neuron.bubble.data.CatalogNode
import digital.neuron.bubble.data.SECTION
import digital.neuron.bubble.features.main.usecases.GetCatalog1
import javax.inject.Inject

class CatalogViewModel @Inject constructor(private val getCatalog1: GetCatalog1) :
    BaseViewModel() {

    val seriesLive = MutableLiveData<List<CatalogNode>>()
    val specialOffersLive = MutableLiveData<List<CatalogNode>>()

    fun loadSeries() {
        getCatalog1(GetCatalog1.Params(listOf(SECTION.SERIES))) {
            it.either(::handleFailure, ::handleSeries)
        }
    }

    fun loadSpecials() {
        getCatalog1(GetCatalog1.Params(listOf(SECTION.SPECIAL_OFFERS))) {
            it.either(::handleFailure, ::handleSpecials)
        }
    }

    private fun handleSeries(nodes: List<CatalogNode>) {
        // sortedBy is stable, so nodes that share a placementIndex keep the order the use case
        // returned. postValue, unlike setValue, may be called off the main thread.
        seriesLive.postValue(nodes.sortedBy { it.placementIndex }.map { it.copy() })
    }

    private fun handleSpecials(nodes: List<CatalogNode>) {
        specialOffersLive.postValue(nodes.sortedBy { it.placementIndex }.map { it.copy() })
    }
}
