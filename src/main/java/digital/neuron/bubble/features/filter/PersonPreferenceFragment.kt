/*
 * Shows a searchable list of people for one filter category, grouped under letter headers, and
 * lets the user toggle which people are selected. The node id and category come from the fragment
 * arguments. The category decides whether the shared NodeViewModel supplies characters or authors,
 * and it seeds the selection from the shared FilterViewModel. Changing the loaded people, the
 * selection or the search text each reruns buildList, which replaces the adapter's items. The
 * selection is written back into the filter data only when the view is destroyed.
 */
package digital.neuron.bubble.features.filter

import android.app.SearchManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.adapters.holders.PersonFilterItem
import digital.neuron.bubble.adapters.holders.SearchTitleItem
import digital.neuron.bubble.core.extension.color
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.extension.size
import digital.neuron.bubble.core.extension.spannable
import digital.neuron.bubble.core.extension.typeface
import digital.neuron.bubble.core.platform.BaseActivity
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.data.Person
import digital.neuron.bubble.viewmodels.FilterViewModel
import digital.neuron.bubble.viewmodels.NodeViewModel
import kotlinx.android.synthetic.main.fragment_filter_list.*
import java.text.Collator
import java.util.Locale
import javax.inject.Inject

class PersonPreferenceFragment : BaseFragment() {

    /**
     * Stored in the arguments by ordinal, so reordering entries changes which category an existing
     * argument bundle resolves to. CHARACTER loads characters; the other three all load the same
     * authors list and differ only in which filter set they read and write.
     */
    enum class TYPE {
        CHARACTER,
        ARTISTS,
        COLORIST,
        SCENARIST
    }

    @Inject
    lateinit var contentAdapter: ContentAdapter

    private lateinit var type: TYPE
    private lateinit var filterViewModel: FilterViewModel
    private lateinit var nodeViewModel: NodeViewModel
    private lateinit var nodeId: String

    /**
     * Each of these three setters calls buildList, so any assignment refreshes the adapter, even
     * one that stores an equal value.
     */
    private var persons: List<Person> = emptyList()
        set(value) {
            field = value
            buildList()
        }

    private var checked: Set<Person> = emptySet()
        set(value) {
            field = value
            buildList()
        }

    private var filter: String = ""
        set(value) {
            field = value
            buildList()
        }

    companion object {

        const val EXTRA_NODE_ID = "extra_node_id"
        const val EXTRA_TYPE = "extra_type"

        fun newInstance(nodeId: String, type: TYPE) =
            PersonPreferenceFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_NODE_ID, nodeId)
                    putInt(EXTRA_TYPE, type.ordinal)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to an empty node id and ordinal 0, which is CHARACTER.
        nodeId = arguments?.getString(EXTRA_NODE_ID) ?: ""
        type = TYPE.values()[arguments?.getInt(EXTRA_TYPE) ?: 0]

        appComponent.inject(this)

        // Both view models are scoped to the activity, so their data is shared with other
        // fragments of that activity. The cast requires the host to be a BaseActivity.
        val nodeModel = ViewModelProviders.of(activity!!, (activity as BaseActivity).viewModelFactory).get(NodeViewModel::class.java)
        when (type) {
            TYPE.CHARACTER -> {
                observe(nodeModel.allCharacters) {
                    updateEntryValues(it)
                }
            }
            else -> {
                observe(nodeModel.allAuthors) {
                    updateEntryValues(it)
                }
            }
        }
        nodeViewModel = nodeModel

        val filterModel = ViewModelProviders.of(activity!!, (activity as BaseActivity).viewModelFactory).get(FilterViewModel::class.java)
        // The selection is copied once from the current filter data. If that LiveData has no value
        // yet, it starts empty.
        checked = getByType(filterModel.filtersData, type) ?: emptySet()

        // Later filter-data changes only rebuild the list; they do not re-read the selection from
        // the filter data.
        observe(filterModel.filtersData) {
            buildList()
        }

        filterViewModel = filterModel

        setHasOptionsMenu(true)
    }

    /**
     * Data is reloaded on every resume, and the results arrive through the observers registered in
     * onCreate.
     */
    override fun onResume() {
        super.onResume()
        when (type) {
            TYPE.CHARACTER -> {
                nodeViewModel.loadCharacters(nodeId)
            }
            else -> {
                nodeViewModel.loadAllAuthors(nodeId)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = contentAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Writing back here means selections made in this fragment reach FilterViewModel only
        // after its view is torn down.
        filterViewModel.filtersData.setByType(type, checked)
    }

    override fun layoutId(): Int = R.layout.fragment_filter_list

    private fun updateEntryValues(list: List<Person>?) {
        persons = list ?: emptyList()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Associate searchable configuration with the SearchView
        inflater.inflate(R.menu.filter_menu, menu)

        val searchItem = menu.findItem(R.id.search)
        val searchManager = activity?.getSystemService(Context.SEARCH_SERVICE) as SearchManager

        (searchItem?.actionView as? SearchView).apply {
            this?.setSearchableInfo(searchManager.getSearchableInfo(activity?.componentName))
            // Closing the search view clears the text filter, which rebuilds the full list.
            this?.setOnCloseListener {
                filter = ""
                true
            }
            this?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

                // Both submit and every keystroke update the filter, so the list narrows live as
                // the user types.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    filter = query ?: ""
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    filter = newText ?: ""
                    return true
                }
            })
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.clear -> {
                // Assigning an empty set through the setter already rebuilds the list, so every
                // checkbox is shown unchecked.
                cleanPrefs()
                buildList()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun cleanPrefs() {
        checked = emptySet()
    }

    private fun buildList() {
        val listItems = mutableListOf<BaseContentItem>()
        // With PRIMARY strength, case and accent differences are ignored when ordering the
        // headers. For example, the separate groups "e" and "E" sort next to each other.
        val collation = Collator.getInstance(Locale.getDefault()).apply {
            strength = Collator.PRIMARY
        }
        // The match is a case-insensitive substring test, so an empty filter keeps everyone.
        // Grouping uses the exact first character, so "anna" and "Alex" land under different
        // headers, "a" and "A".
        val groups = persons.filter { it.name.contains(filter, true) }
                .groupBy { it.name[0].toString() }
        groups.keys.toMutableList()
                .sortedWith(collation).forEach { groupHeader ->
                    listItems.add(
                            SearchTitleItem(
                                    spannable {
                                        size(28) {
                                            typeface("sans-serif-black") {
                                                color(Color.WHITE) {
                                                    groupHeader
                                                }
                                            }
                                        }
                                    }
                            )
                    )
                    listItems.addAll(
                            (groups[groupHeader] ?: emptyList()).sortedBy {
                                it.name
                            }.map {
                                // Each item gets its checked state from the current set. Its click
                                // callback adds or removes that person, and reassigning checked
                                // rebuilds every item.
                                PersonFilterItem(
                                        it,
                                        checked.contains(it)
                                ) { person ->
                                    checked = if (checked.contains(person)) checked - person else checked + person
                                }
                            }
                    )
                }
        contentAdapter.collection = listItems
    }

    /**
     * Returns null when the filter LiveData has no value yet.
     */
    private fun getByType(liveData: MutableLiveData<FilterActivity.FiltersData>, type: TYPE): Set<Person>? {
        return when (type) {
            TYPE.CHARACTER -> liveData.value?.characters
            TYPE.ARTISTS -> liveData.value?.artists
            TYPE.COLORIST -> liveData.value?.colorists
            TYPE.SCENARIST -> liveData.value?.scenarists
        }
    }

    /**
     * Assigns a copy through setValue, which notifies the observers, so this must run on the main
     * thread. If there is no current value, the result stays null.
     */
    private fun MutableLiveData<FilterActivity.FiltersData>.setByType(type: TYPE, set: Set<Person>) {
        value = value?.copy().also { data ->
            when (type) {
                TYPE.CHARACTER -> data?.characters = set
                TYPE.ARTISTS -> data?.artists = set
                TYPE.COLORIST -> data?.colorists = set
                TYPE.SCENARIST -> data?.scenarists = set
            }
        }
    }
}
