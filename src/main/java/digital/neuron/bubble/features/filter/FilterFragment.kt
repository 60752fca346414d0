/*
 * Shows the user's current filter choices as a list of sections: product type, cover, four people
 * roles and age restriction. Each section gets add and remove actions that write changes back
 * through FilterViewModel. The view model is taken from the host activity, so its filtersData is
 * shared with other fragments of that activity. Every emission of filtersData rebuilds the whole
 * list and hands it to the injected adapter. Adding opens a choice dialog or, for people, asks
 * FilterActivity to start a picker fragment, and the menu's clear item resets all filters.
 */
package digital.neuron.bubble.features.filter

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.adapters.holders.FilterItem
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.platform.BaseActivity
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.viewmodels.FilterViewModel
import kotlinx.android.synthetic.main.fragment_filter_list.*
import javax.inject.Inject

class FilterFragment : BaseFragment() {

    override fun layoutId(): Int = R.layout.fragment_filter_list

    @Inject
    lateinit var contentAdapter: ContentAdapter

    lateinit var filterViewModel: FilterViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection has to happen before contentAdapter is read below, or the lateinit property
        // throws.
        appComponent.inject(this)

        // Scoping to the activity gives every fragment of the same activity one shared instance.
        // activity!! throws if the fragment is detached, and the cast requires the host to be a
        // BaseActivity.
        filterViewModel = ViewModelProviders.of(activity!!, (activity as BaseActivity).viewModelFactory).get(FilterViewModel::class.java).also { mainViewModel ->

            observe(mainViewModel.filtersData) {
                // The new value is ignored here, because buildList reads filtersData.value itself.
                buildList()
            }
        }

        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = contentAdapter
    }

    /**
     * Builds a fresh list from the current snapshot. The product type lambdas capture that
     * snapshot, while the people sections read filtersData.value again when clicked.
     */
    fun buildList() {
        val list = mutableListOf<FilterItem>()

        val filters = filterViewModel.filtersData.value

        list.add(FilterItem(
            title = getString(R.string.product_type),
            selectedItems = filters?.productType?.mapNotNull { context?.getString(it.title) }?.toSet() ?: setOf(),
            add = { showProductTypeDialog(filters) },
            remove = { title: String ->
                if (filters?.isDigitalFilters == true) {
                    // Removal maps the displayed localized title back to its enum value by
                    // comparing strings against the list for the current digital flag. If nothing
                    // matches, the filters stay unchanged.
                    FilterActivity.ProductType.digitalList()
                } else {
                    FilterActivity.ProductType.physicalList()
                }.find { context?.getString(it.title) == title }?.also {
                    filterViewModel.updateFiltersData {
                        // Subtracting creates a new set rather than mutating the stored one.
                        productType = productType - it
                    }
                }


            }
        ))

        // When filters is null, null == false is false, so the cover section is skipped just as it
        // is for digital filters.
        if (filters?.isDigitalFilters == false) {
            // Unlike the other sections, selectedItems is null rather than an empty set when no
            // cover is chosen.
            list.add(FilterItem(title = getString(R.string.cover),
                selectedItems = filters?.coverType?.let { setOf(context?.getString(it.title) ?: "") },
                add = { showCoverTypeDialog() },
                remove = { _ ->
                    filterViewModel.updateFiltersData {
                        // Cover holds a single value, so any remove clears it whatever the title.
                        coverType = null
                    }
                }
            ))
        }

        // People are shown and matched by name. first requires a matching name, and with duplicate
        // names only the first match is removed.
        list.add(FilterItem(title = getString(R.string.character),
            selectedItems = filterViewModel.filtersData.value?.characters?.map { it.name }?.toSet() ?: setOf(),
            add = { openFragment(PersonPreferenceFragment.TYPE.CHARACTER) },
            remove = { name: String ->
                val person = filterViewModel.filtersData.value?.characters?.first { it.name == name }

                filterViewModel.updateFiltersData {
                    // person is null only when filters or characters are null, and then the block
                    // changes nothing.
                    person?.also { characters = characters - it }
                }
            }
        ))

        list.add(FilterItem(title = getString(R.string.artist),
            selectedItems = filterViewModel.filtersData.value?.artists?.map { it.name }?.toSet() ?: setOf(),
            add = { openFragment(PersonPreferenceFragment.TYPE.ARTISTS) },
            remove = { name: String ->
                val person = filterViewModel.filtersData.value?.artists?.first { it.name == name }

                filterViewModel.updateFiltersData {
                    person?.also { artists = artists - it }
                }
            }
        ))

        list.add(FilterItem(title = getString(R.string.colorist),
            selectedItems = filterViewModel.filtersData.value?.colorists?.map { it.name }?.toSet() ?: setOf(),
            add = { openFragment(PersonPreferenceFragment.TYPE.COLORIST) },
            remove = { name: String ->
                val person = filterViewModel.filtersData.value?.colorists?.first { it.name == name }

                filterViewModel.updateFiltersData {
                    person?.also { colorists = colorists - it }
                }
            }
        ))

        list.add(FilterItem(title = getString(R.string.scenarist),
            selectedItems = filterViewModel.filtersData.value?.scenarists?.map { it.name }?.toSet() ?: setOf(),
            add = { openFragment(PersonPreferenceFragment.TYPE.SCENARIST) },
            remove = { name: String ->
                val person = filterViewModel.filtersData.value?.scenarists?.first { it.name == name }

                filterViewModel.updateFiltersData {
                    person?.also { scenarists = scenarists - it }
                }
            }
        ))

        // Ages are shown with a "+" suffix, for example 16 becomes "16+".
        list.add(FilterItem(title = getString(R.string.age_restriction),
            selectedItems = filterViewModel.filtersData.value?.ageRestrict?.map { "${it}+" }?.toSet() ?: setOf(),
            add = { showAgeRestrictionDialog() },
            remove = { age: String ->
                filterViewModel.updateFiltersData {
                    // Reverses the display format: "16+" becomes "16", which becomes 16.
                    ageRestrict = ageRestrict - age.removeSuffix("+").toInt()
                }
            }
        ))

        contentAdapter.collection = list
    }

    /**
     * The safe cast makes this a no-op when the host is not a FilterActivity.
     */
    private fun openFragment(type: PersonPreferenceFragment.TYPE) {
        (activity as? FilterActivity)?.startFragment(type)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.filter_menu, menu)
        // Takes the sort entry out of the inflated menu, because this screen offers no sorting.
        menu.removeItem(R.id.sort)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returning true marks the clear click as handled.
            R.id.clear -> {
                cleanPrefs()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun cleanPrefs() {
        filterViewModel.clearFiltersData()
    }

    /**
     * Edits a copy of the selection, so Cancel discards every toggle. With null filters, the
     * physical list is offered.
     */
    fun showProductTypeDialog(filters: FilterActivity.FiltersData?) {
        val list = if (filters?.isDigitalFilters == true) {
            FilterActivity.ProductType.digitalList()
        } else {
            FilterActivity.ProductType.physicalList()
        }.toList()

        val selectedItems = filters?.productType?.toMutableSet() ?: mutableSetOf()

        AlertDialog.Builder(context!!, R.style.SingleChoiceDialog)
            .setTitle(R.string.product_type)
            .setMultiChoiceItems(list.mapNotNull { context?.getString(it.title) }.toTypedArray(),
                list.map { type -> selectedItems.contains(type) }.toBooleanArray()) { _, i, b ->

                if (b) {
                    // Labels and checked flags come from the same list, so index i always refers
                    // to list[i].
                    selectedItems.add(list[i])
                } else {
                    selectedItems.remove(list[i])
                }
            }
            .setNegativeButton(android.R.string.cancel) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .setPositiveButton(android.R.string.ok) { dialogInterface, _ ->
                filterViewModel.updateFiltersData {
                    // Replaces the whole product type set with the edited copy.
                    productType = selectedItems
                }
                dialogInterface.dismiss()
            }
            .show()
    }

    /**
     * Picking an item applies it at once and closes the dialog, so no OK button is needed.
     */
    fun showCoverTypeDialog() {
        AlertDialog.Builder(context!!, R.style.SingleChoiceDialog)
            .setTitle(R.string.cover)
            .setSingleChoiceItems(FilterActivity.CoverType.values().map { context?.getString(it.title) }.toTypedArray(),
                filterViewModel.filtersData.value?.coverType?.ordinal?: -1) { dialog, which ->

                filterViewModel.updateFiltersData {
                    // which indexes values() in the same order as the labels.
                    coverType = FilterActivity.CoverType.values()[which]
                }

                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .show()
    }

    fun showAgeRestrictionDialog() {
        // The fixed age choices are stored as integers and displayed with "+".
        val list = listOf(18, 16, 12, 6, 3, 0)
        // A mutable copy of the current ages, so toggles stay local until OK.
        val selectedItems = filterViewModel.filtersData.value?.ageRestrict?.toMutableSet() ?: mutableSetOf()

        AlertDialog.Builder(context!!, R.style.SingleChoiceDialog)
            .setTitle(R.string.age_restriction)
            .setMultiChoiceItems(list.map { "$it+" }.toTypedArray(),
                list.map { age -> filterViewModel.filtersData.value?.ageRestrict?.contains(age) ?: false }.toBooleanArray()) { _, i, b ->

                filterViewModel.updateFiltersData {
                    // Each toggle only changes the local copy, and ageRestrict itself is assigned
                    // only by the OK button.
                    if (b) {
                        selectedItems.add(list[i])
                    } else {
                        selectedItems.remove(list[i])
                    }
                }
            }
            .setNegativeButton(android.R.string.cancel) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .setPositiveButton(android.R.string.ok) { dialogInterface, _ ->
                filterViewModel.updateFiltersData {
                    // Replaces the stored ages with the edited copy.
                    ageRestrict = selectedItems
                }
                dialogInterface.dismiss()
            }
            .show()
    }
}
