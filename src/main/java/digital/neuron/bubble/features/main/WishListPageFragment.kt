/*
 * Shows one tab of a favorites list, holding either digital or physical products depending on an
 * enum ordinal passed in the fragment arguments. Loading goes through ProductsViewModel, and each
 * change to its favorites, selection or select-mode LiveData triggers a full render that rebuilds
 * the adapter rows with two products per row. Select mode and the current selection live in the
 * view model. Menu toggles, long clicks and deletions therefore all reach the screen through the
 * observers registered in onCreate. The favorites count controls whether the menu item is visible
 * and is passed on to the host through countCallback.
 */
package digital.neuron.bubble.features.main

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.adapters.holders.DualProductItem
import digital.neuron.bubble.adapters.holders.EmptyFavoritesListItem
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.extension.show
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.viewmodels.ProductsViewModel
import kotlinx.android.synthetic.main.fragment_wishlist_page.*
import javax.inject.Inject

class WishListPageFragment : BaseFragment() {

    @Inject
    lateinit var contentAdapter: ContentAdapter

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var productsViewModel: ProductsViewModel

    private lateinit var tabType: ProductsViewModel.TYPE
    /**
     * Cached here because onPrepareOptionsMenu reads it to decide whether the select-mode item is
     * visible.
     */
    private var count: Int = 0

    /**
     * Called every time setCount runs, including from onResume, where it re-sends the cached
     * value.
     */
    var countCallback: ((count: Int) -> Unit)? = null
    /**
     * Called from the selectMode observer with this fragment's own tab, so a host holding several
     * pages can tell which one changed.
     */
    var selectModeCallback: ((selectMode: Boolean, tab: ProductsViewModel.TYPE) -> Unit)? = null

    /**
     * Invalidating the menu makes onPrepareOptionsMenu run again, so the select-mode item is shown
     * or hidden to match the new count.
     */
    private fun setCount(value: Int) {
        count = value
        countCallback?.invoke(count)
        activity?.invalidateOptionsMenu()
    }

    /**
     * A selectMode value that was never set counts as false.
     */
    private fun isSelectMode() = productsViewModel.selectMode.value ?: false
    private fun setSelectMode(value: Boolean) {
        productsViewModel.selectMode.value = value
        activity?.invalidateOptionsMenu()
    }

    private fun getSelectedList() = productsViewModel.selectedFavorites.value
    private fun setSelectedList(value: List<Product>?) {
        productsViewModel.selectedFavorites.value = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)

        // Both non-null assertions throw if the fragment was not created through newInstance, or
        // if the stored ordinal matches no TYPE.
        val tabIndex = arguments?.getInt(EXTRA_TAB_TYPE)!!
        tabType = ProductsViewModel.TYPE.values().find {
            it.ordinal == tabIndex
        }!!

        // Replaces the injected instance with a view model from the factory scoped to this
        // fragment; every observer below is bound to this replacement.
        productsViewModel =
            ViewModelProviders.of(this, viewModelFactory)[ProductsViewModel::class.java]

        failureObserve(productsViewModel.failure, ::handleFailure)
        // Any change to productDetails reloads this tab's favorites.
        observe(productsViewModel.productDetails) { loadData() }

        observe(productsViewModel.allFavorites) { render() }
        observe(productsViewModel.selectedFavorites) { render() }
        observe(productsViewModel.selectMode) {
            selectModeCallback?.invoke(it ?: false, tabType)
            render()
        }
        observe(productsViewModel.favoritesCount) { setCount(it ?: 0) }

        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.favorites_menu, menu)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.selectMode -> {
                run {
                    // The selection is cleared before the mode flips, so entering or leaving
                    // select mode always starts with nothing selected.
                    setSelectedList(emptyList())
                    setSelectMode(!isSelectMode())
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {

        val menuItem = menu.findItem(R.id.selectMode)
        // With zero favorites the toggle is hidden, so select mode cannot be entered on an empty
        // list.
        menuItem.isVisible = count > 0
        menuItem.setIcon(
            if (isSelectMode())
                R.drawable.ic_close_white_24dp
            else R.drawable.ic_more
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rvContent.layoutManager = LinearLayoutManager(context)
        rvContent.adapter = contentAdapter

        swipeToRefresh.setOnRefreshListener {
            loadData()
        }

        // The delete dialog opens only when the selection is non-null and non-empty.
        btnDelete.click {
            getSelectedList()?.let {
                if (it.isNotEmpty()) {
                    showDeleteDialog(it)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on each return to the screen and re-sends the cached count to the host.
        loadData()
        setCount(count)
    }


    /**
     * Starts both spinners; they stay on until render or a failure handler turns them off.
     */
    private fun loadData() {
        swipeToRefresh?.isRefreshing = true
        showProgress()

        // Calls either the digital or the physical loader, depending on this page's tab.
        choose(
            { productsViewModel.loadFavoritesDigital() },
            { productsViewModel.loadFavoritesPhysical() }
        )
    }

    /**
     * Reads the current view-model values directly rather than taking them from the observer that
     * triggered it.
     */
    private fun render() {
        hideProgress()
        swipeToRefresh.isRefreshing = false

        var contentItems = ArrayList<BaseContentItem>()
        val prods = productsViewModel.allFavorites.value
        if (!prods.isNullOrEmpty()) {
            contentItems = ArrayList<BaseContentItem>(
                prods.mapIndexed { idx, value ->
                    value to idx
                }.groupBy {
                    // Integer division pairs neighbouring indices; for example, five products give
                    // the rows [0,1], [2,3] and [4], so the last row holds only one product.
                    it.second / 2
                }.map {
                    it.value.map { p -> p.first }
                }.map {
                    // selectedItems is null outside select mode, otherwise one flag per product in
                    // the row. A long click enters select mode with that product selected, or
                    // leaves it with the selection cleared.
                    DualProductItem(
                        it,
                        selectedItems = if (!isSelectMode()) null
                        else it.map { p -> getSelectedList()?.contains(p) ?: false },
                        clickItem = { p, _ ->
                            if (isSelectMode()) {
                                // Builds a new list from the current selection with p removed if
                                // it was present, or added if it was not.
                                setSelectedList(
                                    (getSelectedList() ?: listOf<Product>())
                                        .toMutableList().apply {
                                            if (getSelectedList()?.contains(p) == true)
                                                remove(p)
                                            else
                                                add(p)
                                        })
                            } else {
                                // Outside select mode, a click opens the product details instead
                                // of changing the selection.
                                navigator.showProductDetails(activity as Activity, p)
                            }
                        },
                        longClickItem = { p, _ ->
                            setSelectedList(
                                if (!isSelectMode()) listOf(p) else listOf()
                            )
                            setSelectMode(!isSelectMode())
                        },
                        moreItem = { p, _ ->
                            when {
                                // The per-item menu asks to delete only that product, and does
                                // nothing while select mode is on.
                                !isSelectMode() -> showDeleteDialog(listOf(p))
                            }
                        }
                    )
                }
            )
        } else {
            // A null or empty favorites list is shown as a single placeholder row that navigates
            // to the catalog screen.
            contentItems.add(
                EmptyFavoritesListItem(
                    toCatalogClick = {
                        Navigation
                            .findNavController(rvContent)
                            .navigate(R.id.catalogScreen)
                    }
                )
            )
        }

        // Устанавливаем бекграунд
        contentItems.forEach { item -> item.background = R.color.transparent }

        // The whole collection is replaced on every render.
        contentAdapter.collection = contentItems

        // The multi-delete bar appears only while select mode is on and at least one product is
        // selected.
        multiDeleteContainer.show(
            isSelectMode() && !getSelectedList().isNullOrEmpty()
        )
    }

    private fun handleFailure(failure: Failure?) {
        // TheSameDataReq only stops the spinners without showing a message; failure types not
        // listed here are ignored.
        when (failure) {
            is Failure.NetworkConnection -> renderFailure(R.string.failure_network_connection)
            is Failure.TheSameDataReq -> {
                swipeToRefresh.isRefreshing = false
                hideProgress()
            }
            is Failure.ServerError -> renderFailure(failure.text ?: getString(R.string.failure_server_error))
        }
    }

    /**
     * Used for a message given as a string resource; its notification offers a refresh action that
     * calls loadData again.
     */
    private fun renderFailure(message: Int) {
        swipeToRefresh.isRefreshing = false
        hideProgress()
        notifyWithAction(message, R.string.action_refresh) { loadData() }
    }

    /**
     * Used for server-supplied text; it behaves the same as the resource-id overload.
     */
    private fun renderFailure(message: String) {
        swipeToRefresh.isRefreshing = false
        hideProgress()
        notifyWithAction(message, R.string.action_refresh) { loadData() }
    }

    /**
     * On DELETE, removes the list handed back by the dialog (an empty list if that is null) and
     * leaves select mode; any other action does nothing.
     */
    private fun showDeleteDialog(prod: List<Product>) {
        DeleteProductsDialogFragment.newInstance(
            prod
        ).apply {
            action = { action, list ->
                when (action) {
                    DeleteProductsDialogFragment.ActionType.DELETE -> {
                        run {
                            productsViewModel.removeFromFavorites(list ?: emptyList())
                            if(isSelectMode()) setSelectMode(false)
                        }
                    }
                    else -> {}
                }
            }
        }.show(childFragmentManager, "deleteMenu")
    }

    /**
     * The when covers both TYPE values, so exactly one of the two lambdas runs.
     */
    private fun choose(digital: () -> Unit, physical: () -> Unit) =
        when (tabType) {
            ProductsViewModel.TYPE.DIGITAL -> digital()
            ProductsViewModel.TYPE.PHYSICAL -> physical()
        }

    override fun layoutId() = R.layout.fragment_wishlist_page

    companion object {

        private const val EXTRA_TAB_TYPE = "extra_tab_type"

        /**
         * Stores the ordinal of the type, which onCreate maps back to the enum value.
         */
        fun newInstance(type: ProductsViewModel.TYPE): WishListPageFragment {
            return WishListPageFragment().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_TAB_TYPE, type.ordinal)
                }
            }
        }
    }
}
