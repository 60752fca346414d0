/*
 * Shows the downloaded singles as a list with two per row, a sort selector, a multi-select delete
 * mode and a per-item action dialog. The library view model's singles list supplies ids to
 * getStatusesByIds, and whatever that LiveData emits is stored in singles and rendered by
 * buildList. Selection state lives in isSelectionMode and the selected id list. Clicks, the
 * toolbar menu item and the delete dialog change that state and then rebuild the list. Rows and
 * dialogs get Product objects made by toProduct, whose cover points to a file in a private
 * directory named after the single's id.
 */
package digital.neuron.bubble.features.main.library

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.adapters.holders.DualProductItem
import digital.neuron.bubble.adapters.holders.EmptyLocalListItem
import digital.neuron.bubble.adapters.holders.SortContentItem
import digital.neuron.bubble.adapters.holders.TitleHomeItem
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.extension.returns
import digital.neuron.bubble.core.platform.BaseActivity
import digital.neuron.bubble.data.Image
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.data.SeriesLib
import digital.neuron.bubble.data.SingleInfo
import digital.neuron.bubble.features.comics.Params
import digital.neuron.bubble.features.comics.ReaderActivity
import digital.neuron.bubble.features.main.DeleteProductsDialogFragment
import digital.neuron.bubble.features.main.LibrarySingleActionDialogFragment
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.viewmodels.LibraryViewModel
import kotlinx.android.synthetic.main.activity_local_singles.*
import java.io.File
import javax.inject.Inject

class LocalSinglesActivity : BaseActivity() {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var contentAdapter: ContentAdapter

    /**
     * When true, tapping a single toggles its id in selected instead of opening the reader, and
     * the menu item shows a close icon.
     */
    private var isSelectionMode = false

    /**
     * Replaced every time the library list changes, so only the latest status query feeds singles.
     */
    private var singlesLive: LiveData<List<SingleInfo>> = MutableLiveData()

    /**
     * Ids of the singles picked for deletion; it is cleared whenever selection mode is switched
     * off.
     */
    private var selected: MutableList<String> = mutableListOf()

    lateinit var libraryViewModel: LibraryViewModel

    private var singles: List<SingleInfo> = emptyList()

    /**
     * Index into sortList, where 0 is last opened, 1 is name, 2 is series and 3 is percentage
     * read; buildList's when uses the same numbering.
     */
    private var currentSort = 0

    /**
     * The order of these labels must match the branches in buildList, because the sort callback
     * maps the chosen label back to its index with indexOf.
     */
    private val sortList: List<String> by lazy {
        listOf(
                getString(R.string.last_opened),
                getString(R.string.by_name),
                getString(R.string.by_series),
                getString(R.string.percentage_read)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_local_singles)
        setSupportActionBar(toolbar)
        appComponent.inject(this)
        with(supportActionBar) {
            this?.setDisplayHomeAsUpEnabled(true)
            this?.setDisplayShowHomeEnabled(true)
        }
        libraryViewModel = ViewModelProviders.of(this, viewModelFactory).get(LibraryViewModel::class.java)
        observe(libraryViewModel.singles) {
            // Drops this activity's observers from the previous status LiveData, so an older query
            // cannot overwrite singles after a newer one starts.
            singlesLive.removeObservers(this)
            // A null library list becomes an empty id list.
            singlesLive = libraryViewModel.getStatusesByIds(it?.map { it.id } ?: emptyList())
            observe(singlesLive) {
                singles = it ?: emptyList()
                buildList()
            }
        }
        btnDelete.click {
            // Deletes only the loaded singles whose id is currently in selected.
            showDeleteDialog(singles.filter { selected.contains(it.id) }.map {
                it.toProduct()
            })
        }
        toolbar.navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        title = getString(R.string.loaded_singles)
        rvSingles.layoutManager = LinearLayoutManager(this)
        rvSingles.adapter = contentAdapter
    }

    /**
     * Turning the mode off clears the selection; invalidateOptionsMenu makes the menu be rebuilt
     * with the matching icon.
     */
    private fun setSelectionMode(value: Boolean) {
        isSelectionMode = value
        if (!isSelectionMode)
            selected.clear()
        invalidateOptionsMenu()
        buildList()
    }

    /**
     * Rebuilds the whole adapter content from singles, currentSort and the selection state on
     * every call; nothing is patched in place.
     */
    private fun buildList() {
        invalidateOptionsMenu()
        // The delete bar appears only in selection mode with at least one id selected.
        multiDeleteContainer.visibility = if (isSelectionMode && selected.size > 0) View.VISIBLE else View.GONE
        val contentList = mutableListOf<BaseContentItem>()
        if (singles.isNotEmpty()) {
            contentList.add(TitleHomeItem(getString(R.string.screen_title_my_comics)))
            contentList.add(SortContentItem(
                    "sortId",
                    getString(R.string.sort),
                    sortList[currentSort],
                    sortList
            ) {
                // Stores the picked label's position and redraws, so the new order takes effect at
                // once.
                currentSort = sortList.indexOf(it)
                buildList()
            })
            // After sorting, each single is paired with its position and grouped by position / 2:
            // indices 0 and 1 form row 0, 2 and 3 form row 1. With five singles the last row holds
            // one product.
            when (currentSort) {
                0 -> singles.sortedByDescending { it.lastOpen }
                1 -> singles.sortedBy { it.name }
                // Groups singles by series, sorts each group by name, orders the groups by series
                // name through the sorted map, then flattens them. For series B with [z, a] and
                // series A with [c], the result is c, a, z.
                2 -> singles.groupBy { it.seriesName }.mapValues { (_, values) -> values.sortedBy { it.name } }.toSortedMap().values.flatten()
                // Ranks by read * 100 / total, highest first; a single with 3 of 4 read gives 75.
                3 -> singles.sortedByDescending { it.read * 100 / it.total }
                else -> singles
            }.mapIndexed { index, instalment ->
                instalment to index
            }.groupBy { (_, index) ->
                // two singles per row
                index / 2
            }.map { (_, instalments) ->
                instalments.map { it.first }
            }.forEach { group ->
                val products = group.map { instalment -> instalment.toProduct() }
                contentList.add(DualProductItem(
                        products = products,
                        showStatus = true,
                        showChevrons = false,
                        selectedItems = if (isSelectionMode) products.map { prod -> selected.contains(prod.id) } else null,
                        clickItem = { item, button ->
                            if (isSelectionMode) {
                                // Toggles membership, so a second tap on the same single deselects
                                // it.
                                if (selected.contains(item.id)) selected.remove(item.id)
                                else selected.add(item.id)
                                buildList()
                            } else {
                                // When the product has no series, an empty string is passed as the
                                // series id.
                                startActivity(ReaderActivity.callingIntent(this, Params(comicsId = item.id, seriesId = item.series?.id
                                        ?: "")))
                            }
                        },
                        longClickItem = { product, _ ->
                            selected.add(product.id)
                            setSelectionMode(true)
                            buildList()
                        },
                        moreItem = { item, _ ->
                            if (!isSelectionMode)
                                showDialog(listOf(item), LibrarySingleActionDialogFragment.Type.READ)
                        }
                ))
            }
        } else {
            // With no singles, a placeholder item is the only content.
            contentList.add(EmptyLocalListItem())
        }
        // Every item, the placeholder included, gets a transparent background.
        contentList.forEach { it.background = R.color.transparent }
        // Assigning collection replaces everything the adapter was showing.
        contentAdapter.collection = contentList
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.favorites_menu, menu)
        // The icon is chosen only when the menu is created, which is why every mode change calls
        // invalidateOptionsMenu.
        menu.findItem(R.id.selectMode).setIcon(if (isSelectionMode) R.drawable.ic_close_white_24dp else R.drawable.ic_more)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Hides the selection toggle while there is nothing to select.
        menu.findItem(R.id.selectMode)?.isVisible = singles.isNotEmpty()
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed().returns(true)
            }
            R.id.selectMode -> {
                setSelectionMode(!isSelectionMode)
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * On DELETE, each product is deleted by id through the view model and selection mode is
     * closed. The visible list changes only when the observed LiveData emits again.
     */
    private fun showDeleteDialog(prod: List<Product>) {
        val dialog = DeleteProductsDialogFragment.newInstance(prod)
        dialog.deleteTitle = getString(R.string.delete)
        dialog.action = { type, _ ->
            when (type) {
                DeleteProductsDialogFragment.ActionType.DELETE -> {
                    prod.forEach { libraryViewModel.deleteSingle(it.id) }
                    if (isSelectionMode) setSelectionMode(false)
                }
            }
        }
        dialog.show(supportFragmentManager, "deleteMenu")
    }

    /**
     * READ opens the first returned item through the navigator with its id, name, series id, read
     * percent and source. DELETE opens the delete confirmation for the products first passed in,
     * not the returned items.
     */
    private fun showDialog(prod: List<Product>, type: LibrarySingleActionDialogFragment.Type) {
        val dialog = LibrarySingleActionDialogFragment.newInstance(prod, type)
        dialog.action = { action, items ->
            when (action) {
                LibrarySingleActionDialogFragment.ActionType.READ -> {
                    items?.firstOrNull()?.let {
                        navigator.readComics(this,
                                it.id,
                                it.name,
                                it.series?.id ?: "",
                                null,
                                null,
                                null,
                                it.status?.readPercent(),
                                it.status?.source
                        )
                    }
                }
                LibrarySingleActionDialogFragment.ActionType.DELETE -> {
                    items?.firstOrNull()?.let {
                        showDeleteDialog(prod)
                    }
                }
            }
        }
        dialog.show(supportFragmentManager, "actionMenu")
    }

    /**
     * Builds the cover URI from cover.jpeg inside the private directory given by getDir for the
     * single's id. The series carries only the series id, and the SingleInfo itself becomes the
     * status.
     */
    private fun SingleInfo.toProduct(): Product = Product(
            id = this.id,
            name = this.name,
            cover = Image(File(getDir(this.id, Context.MODE_PRIVATE), "cover.jpeg").toURI().toASCIIString()),
            category = Product.Category.DIGITAL_SINGLE,
            series = SeriesLib(this.seriesId),
            status = this
    )

    companion object {
        // Builds the explicit intent other screens use to open this list.
        fun callingIntent(context: Context): Intent {
            return Intent(context, LocalSinglesActivity::class.java)
        }
    }
}
