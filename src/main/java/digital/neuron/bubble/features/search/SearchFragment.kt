/*
 * Switches a search screen between two lists based on the SearchView's text: a plain adapter for
 * recent queries or a hint, and a paged adapter for results. Text changes call
 * SearchViewModel.search at three or more characters and loadRecent otherwise. The observed
 * results reach handleSearchResult and handleRecent, and each re-checks the current query before
 * choosing which list to show.
 */
package digital.neuron.bubble.features.search

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.adapters.PagedContentAdapter
import digital.neuron.bubble.adapters.holders.DividerItem
import digital.neuron.bubble.adapters.holders.DualProductItem
import digital.neuron.bubble.adapters.holders.SearchRecentItem
import digital.neuron.bubble.adapters.holders.SearchTitleItem
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.viewmodels.SearchViewModel
import kotlinx.android.synthetic.main.fragment_search.*
import javax.inject.Inject

/**
 * Handles search queries the user gives and provides filtered suggestions
 * A paged list represents the list of content suggestions while a plain list (with no paging) represents the recent queries
 * */
class SearchFragment : BaseFragment() {
    @Inject
    lateinit var contentAdapter: ContentAdapter

    @Inject
    lateinit var pagedContentAdapter: PagedContentAdapter

    @Inject
    lateinit var navigator: Navigator

    lateinit var searchViewModel: SearchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        // Passing this fragment as the owner scopes the view model to the fragment, not to the
        // activity.
        searchViewModel = ViewModelProviders.of(this, viewModelFactory)[SearchViewModel::class.java]
        with(searchViewModel) {

            observe(recentQueries, ::handleRecent)
            observe(searchResultsPaged, ::handleSearchResult)
            failureObserve(failure, ::handleFailure)
        }
    }

    /**
     * Handle new content suggestions
     * */
    private fun handleSearchResult(pagedList: PagedList<BaseContentItem>) {

        val query = search.query
        // Results that arrive once the query is shorter than three characters are dropped, so the
        // recent list stays on screen. For example, this happens after deleting back to "ab".
        if(!query.isNullOrBlank() && query.length > 2) {
            rvRecent.invisible()
            rvSearch.visible()
            pagedContentAdapter.submitList(pagedList)
        }
    }

    override fun layoutId(): Int = R.layout.fragment_search

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes the fragment's toolbar the action bar, then shows the up arrow and hides the
        // title. This only applies when the host is an AppCompatActivity.
        with(activity as? AppCompatActivity) {
            this?.setSupportActionBar(toolbar)
        }
        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
        // make the back button white
        toolbar.navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)

        search.requestFocus()
        rvSearch.layoutManager = LinearLayoutManager(context)
        pagedContentAdapter.apply {
            // Only a tap on a DualProductItem whose data is a Product opens product details. Taps
            // on other items do nothing.
            action1 = { contentItem, data ->
                if(contentItem is DualProductItem) {
                    (data as? Product)?.let {
                        navigator.showProductDetails(activity!!, it)
                    }
                }
            }

            rvSearch.adapter = pagedContentAdapter
        }
        rvRecent.layoutManager = LinearLayoutManager(context)
        rvRecent.adapter = contentAdapter
        // Loads the history on creation, so it shows before any typing.
        searchViewModel.loadRecent(null)

        search.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String?): Boolean {
                // The submitted query goes to loadRecent first, then to search if it is not null.
                // Focus is then taken off the SearchView.
                searchViewModel.loadRecent(query)
                query?.let {
                    searchViewModel.search(it)
                }
                search.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // search once the user has typed 3 characters, otherwise show recent queries
                if(!newText.isNullOrBlank() && newText.length > 2) {
                    searchViewModel.search(newText)
                } else {
                    // Blank or short text, such as "ab", reloads the recent list, which
                    // handleRecent turns into history or a hint.
                    searchViewModel.loadRecent(null)
                }
                return true
            }
        })
    }

    /**
     * Handle recent queries, list of entire search history or suggestion on what to search
     * */
    private fun handleRecent(list: List<String>?) {
        val newList = mutableListOf<BaseContentItem>()

        val query = search.query
        if(query != null) {
            // Each history entry becomes a SearchRecentItem. A title goes before the first entry
            // and a divider before every later one, so ["a","b"] yields title, a, divider, b.
            if (query.isEmpty() && list != null && list.isNotEmpty()) {
                newList.addAll(list.mapIndexed { index, s ->
                    listOfNotNull<BaseContentItem>(
                        if (index == 0) SearchTitleItem(getString(R.string.recent_searches)) else DividerItem(),
                        SearchRecentItem(s) {
                            // Copies the tapped entry into the SearchView without submitting it.
                            // That fires onQueryTextChange, which searches once the text has three
                            // or more characters.
                            search.setQuery(it.text, false)
                        }
                    )
                }.flatten())
            } else if (query.length < 3) {
                // This is reached for one or two characters, and also for an empty query with no
                // history. In both cases only the three-character hint shows.
                newList.add(SearchTitleItem(getString(R.string.search_from_three)))
            } else {
                // At three or more characters the results list owns the screen, so the recent list
                // is left untouched.
                return
            }
        }

        // Replaces the whole recent list, then hides the results list.
        contentAdapter.collection = newList
        rvSearch.invisible()
        rvRecent.visible()
    }

    private fun handleFailure(failure: Failure?) {
    }

}
