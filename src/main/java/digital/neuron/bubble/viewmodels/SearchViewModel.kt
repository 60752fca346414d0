/*
 * Exposes paged search results and recent queries to the UI. Search queries go to a paging
 * factory, whose data sources load pages on a single background thread and send failures to
 * handleFailure. Recent queries come back through a use case callback and are posted to LiveData.
 * The fetch thread is stopped when the view model is cleared.
 */
package digital.neuron.bubble.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.core.platform.BaseViewModel
import digital.neuron.bubble.features.main.usecases.GetSelection
import digital.neuron.bubble.features.search.usecases.GetRecentUseCase
import digital.neuron.bubble.features.search.usecases.SearchUseCase
import java.util.concurrent.Executors
import javax.inject.Inject

class SearchViewModel @Inject constructor(private val getRecentUseCase: GetRecentUseCase, private val getSelection: GetSelection, private val searchUseCase: SearchUseCase)
    : BaseViewModel() {

    private val searchDsFactory = SearchPagingFactory(::handleFailure, searchUseCase, getSelection)

    /**
     * With one thread, page fetches run one after another and off the main thread.
     */
    private val fetchExecutor = Executors.newSingleThreadExecutor()

    var searchResultsPaged: LiveData<PagedList<BaseContentItem>> = LivePagedListBuilder(searchDsFactory,
        PagedList.Config.Builder().apply {
            setPageSize(10)
            // The first page is page 0 of the same size, so the next key 1 starts right after it.
            setInitialLoadSizeHint(10)
            setEnablePlaceholders(false)
        }.build())
        .setFetchExecutor(fetchExecutor)
        .build()

    val recentQueries = MutableLiveData<List<String>>()

    /**
     * The use case's result is split by either: a failure goes to handleFailure, and a success
     * list goes to handleRecent.
     */
    fun loadRecent(query: String?) = getRecentUseCase.invoke(GetRecentUseCase.Params(query)){
        it.either(::handleFailure, ::handleRecent)
    }

    fun search(query: String) {
        searchDsFactory.request = query
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the fetch thread so it does not outlive the view model.
        fetchExecutor.shutdown()
    }

    private fun handleRecent(list: List<String>){
        // postValue can be called from any thread, unlike setValue.
        recentQueries.postValue(list)
    }

}
