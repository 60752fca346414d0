/*
 * Shows the user's library as a vertical list in which each series gets a cover, a horizontal
 * strip of up to ten products and a "more" link. The flow is as follows. onResume calls loadData
 * and loads the basket. Each myLib emission reaches renderLib, which replaces the per-series
 * status query. Both renderLib and handleStatuses call buildList, which rebuilds the adapter from
 * the shared series and statuses fields. Failures go to handleFailure, where NotAuthError sets
 * notAuth and changes the empty-state button. The cart's physical count is kept in basketCounter
 * and drawn on the basket menu icon when the menu is re-prepared.
 */
package digital.neuron.bubble.features.main

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import digital.neuron.bubble.R
import digital.neuron.bubble.StaticImgs
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.adapters.holders.MoreHomeItem
import digital.neuron.bubble.adapters.holders.ProductsHorItem
import digital.neuron.bubble.adapters.holders.SeriesCoverItem
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.loadStatic
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.core.view.CounterDrawable
import digital.neuron.bubble.data.Cart
import digital.neuron.bubble.data.Image
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.data.SeriesLib
import digital.neuron.bubble.data.SingleInfo
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.viewmodels.BasketViewModel
import digital.neuron.bubble.viewmodels.LibraryViewModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_library.*

class LibraryFragment : BaseFragment() {

    // Filled by appComponent.inject in onCreate; buildList replaces its whole collection on every
    // rebuild.
    @Inject
    lateinit var contentAdapter: ContentAdapter

    // Created in onCreate, so it is ready before onResume calls loadData.
    internal lateinit var libraryViewModel: LibraryViewModel

    @Inject
    lateinit var navigator: Navigator

    private lateinit var basketViewModel: BasketViewModel

    // Last series list delivered by myLib; it stays null until the first delivery, and buildList
    // treats null as an empty library.
    private var series: List<SeriesLib>? = null
    // Statuses keyed by SingleInfo id, replaced on each emission of statusesLive; while it is
    // empty, every strip falls back to random purchases.
    private var statuses: Map<String, SingleInfo> = mapOf()
    // Cleared at the start of each loadData and set by NotAuthError; it decides the catalog
    // button's text and whether that button opens login.
    private var notAuth = false
    // Physical item count of the cart, read by onPrepareOptionsMenu to draw the badge.
    private var basketCounter: Int = 0
    // Assigned in onActivityCreated and used by the catalog button click.
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first, because viewModelFactory on the next line is one of the
        // injected values.
        appComponent.inject(this)
        libraryViewModel = ViewModelProviders.of(this, viewModelFactory).get(LibraryViewModel::class.java)
        libraryViewModel.let {
            // Results of loadMyLib arrive in renderLib, and errors arrive in handleFailure.
            observe(it.myLib, this::renderLib)
            failureObserve(it.failure, this::handleFailure)
        }
        basketViewModel = ViewModelProviders.of(this, viewModelFactory).get(BasketViewModel::class.java)
        basketViewModel.let {
            observe(it.products, this::handleProductsInBasket)
        }

        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are not invoked for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Finds the main nav host through the activity, which must exist by this callback.
        navController = Navigation.findNavController(activity as Activity, R.id.nav_main_host)
    }

    override fun layoutId() = R.layout.fragment_library

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.library_menu, menu)
        // The shared library menu includes a search item that this screen drops right after
        // inflating.
        menu.removeItem(R.id.searchScreen)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Runs again after every invalidateOptionsMenu from handleProductsInBasket, so the badge
        // picks up the latest basketCounter.
        setLanguageIcon(menu)
        setBasketCount(menu, basketCounter)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.searchScreen -> {
                Navigation.findNavController(rvList).navigate(R.id.globalSearchScreen)
                true
            }
            R.id.basketScreen -> {
                activity?.let { navigator.showBasket(it) }
                true
            }
            R.id.locale -> {
                showLanguageDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Both the library and the basket reload on every resume, so returning from details,
        // reading or the basket refreshes the data.
        loadData()
        basketViewModel.loadBasket()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeView()
    }

    private fun initializeView() {
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = contentAdapter
        // Pull-to-refresh reuses the same load path as resume.
        swipeToRefresh.setOnRefreshListener { loadData() }
        catalogButton.click {
            // When the last load failed with NotAuthError, the button leads to login; otherwise it
            // pops the current destination before opening the catalog.
            if (notAuth) navigator.showLogin(it.context)
            else {
                navController.popBackStack()
                navController.navigate(R.id.catalogScreen)
            }
        }
    }

    private fun loadData() {
        // Cleared before each request so an earlier auth failure does not persist; only a new
        // NotAuthError sets it again.
        notAuth = false
        // Goes through view?, so the indicator is skipped when the fragment currently has no view.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)?.isRefreshing = true
        showProgress()
        libraryViewModel.loadMyLib()
    }

    // Status query for the series currently shown; renderLib replaces it each time.
    private var statusesLive: LiveData<List<SingleInfo>>? = null

    private fun renderLib(series: List<SeriesLib>?) {
        this.series = series

        // Detaching the previous query first prevents statuses for an older series list from still
        // reaching handleStatuses.
        statusesLive?.removeObservers(this)
        // A null series list becomes an empty id list.
        statusesLive = libraryViewModel.getBySeries(series?.map{ it.id }.orEmpty())

        statusesLive?.let{ observe(it, this::handleStatuses) }

        hideProgress()
        swipeToRefresh.isRefreshing = false

        // The list is built at once with the current statuses map and rebuilt when the new query
        // emits.
        buildList()
    }

    private fun handleStatuses(statuses: List<SingleInfo>?) {
        // When ids repeat, toMap keeps the later entry: two items with id "a" leave only the
        // second. A null list empties the map.
        this.statuses = statuses?.map { it.id to it }?.toMap() ?: mapOf()
        buildList()
    }

    private fun handleProductsInBasket(it: Cart?) {
        // A null cart shows a count of 0.
        basketCounter = it?.productsCountPhysical ?: 0
        activity?.invalidateOptionsMenu()
    }

    private fun buildList() {

        // A null series list counts as empty, so before the first load, or after an auth failure,
        // the empty view is shown.
        handleEmptyList(series?.isEmpty() ?: true)

        // Each series contributes three rows (cover, strip, more), so two series produce six
        // adapter items.
        val list = mutableListOf<BaseContentItem>()

        list.addAll(
                series.orEmpty().map { lib ->

                    val item = mutableListOf<BaseContentItem>()

                    item.add(
                            SeriesCoverItem(
                                    series = lib,
                                    action = { it, views ->
                                        navigator.showSeriesDetails(activity as Activity, it, views)
                                    }
                            )
                    )


                    // Completed singles of this series, most recently opened first. The strip
                    // takes at most ten items, and in the fallback it places books before singles.
                    val bought = statuses
                            .values
                            .filter { it.seriesId == lib.id && it.status == SingleInfo.STATUS.COMPLETED }
                            .sortedByDescending { it.lastOpen }
                            .map {
                                // The product carries its SingleInfo as status, which the click
                                // handler and showDeleteDialog read.
                                Product(
                                        id = it.id,
                                        category = Product.Category.DIGITAL_SINGLE,
                                        name = it.name,
                                        cover = Image(it.cover),
                                        status = it
                                )
                            }

                    // Downloaded singles of the series; random purchases when there are none
                    item.add(
                            ProductsHorItem(
                                    (if (bought.isNotEmpty())
                                        bought
                                    else
                                        listOf(
                                                lib.randomPurchasedBooks.orEmpty().map { it.asProduct() },
                                                lib.randomPurchasedSingles.orEmpty().map { it.asLibProduct(statuses[it.id]) }
                                        ).flatten()
                                            )
                                            .take(10),
                                    showStatus = true,
                                    showChevrons = false,
                                    clickItem = { product, views ->
                                        if (product.category == Product.Category.DIGITAL_BOOK) {
                                            // The book is looked up again by id among the random
                                            // purchases; if there is no match the click does
                                            // nothing. A null series name is passed as "".
                                            lib.randomPurchasedBooks?.find { it.id == product.id }?.let { book ->
                                                navigator.showBookDetails(rvList.context, book, lib.id, lib.name ?: "", views)
                                            }
                                        } else {
                                            // For a single, COMPLETED opens the reader at its
                                            // saved percent, LOADING or WAITING_FOR_LOAD cancels
                                            // the request, and any other status, including null,
                                            // starts a download.
                                            when (product.status?.status) {
                                                SingleInfo.STATUS.COMPLETED -> {
                                                    navigator.readComics(
                                                            rvList.context,
                                                            product.id,
                                                            product.name,
                                                            lib.id,
                                                            percent = product.status?.readPercent(),
                                                            source = product.status?.source
                                                    )
                                                }
                                                // Cancels the pending or running download for this
                                                // single.
                                                SingleInfo.STATUS.LOADING, SingleInfo.STATUS.WAITING_FOR_LOAD ->
                                                    libraryViewModel.cancelReq(product.id)
                                                else -> libraryViewModel.startLoad(product.id, lib.id)
                                            }
                                        }
                                    },
                                    clickMore = { product, _ ->
                                        showDeleteDialog(product)
                                    }
                            ).apply { id = "products-${lib.id}" }
                    )

                    // Row ids built from the series id, "products-<id>" and "more-<id>", differ
                    // from one series to the next.
                    item.add(
                            MoreHomeItem("more-${lib.id}") {
                                navigator.showSeriesDetails(activity as Activity, lib)
                            }
                    )


                    item
                }.flatten()
        )

        // Assigning a new list replaces the entire adapter content.
        contentAdapter.collection = list

    }

    // Every failure stops the refresh spinner and the progress; failure types not listed below get
    // no further handling.
    private fun handleFailure(failure: Failure?) {
        swipeToRefresh.isRefreshing = false
        hideProgress()

        when (failure) {
            is Failure.NetworkConnection -> {
                showNoNetworkDialog()
            }
            is Failure.ServerError -> {
                // The server's own text is shown when present, otherwise a generic message; both
                // offer a refresh action that calls loadData.
                renderFailure(failure.text ?: getString(R.string.failure_server_error))
            }
            is Failure.NotAuthError -> {
                notAuth = true
                // Rebuilding lets handleEmptyList show the not-auth text on the catalog button.
                buildList()
            }
        }
    }

    private fun renderFailure(@StringRes message: Int) {
        swipeToRefresh.isRefreshing = false
        hideProgress()
        notifyWithAction(message, R.string.action_refresh, this::loadData)
    }

    private fun renderFailure(message: String) {
        swipeToRefresh.isRefreshing = false
        hideProgress()
        notifyWithAction(message, R.string.action_refresh, this::loadData)
    }

    private fun handleEmptyList(isEmpty: Boolean) {
        if (isEmpty) {
            // The button label depends on notAuth, so buildList has to run after that flag
            // changes.
            catalogButton.setText(if (notAuth) R.string.failure_not_auth_error else R.string.to_catalog)
            rvList.invisible()
            emptyView.visible()
            ivEmpty.loadStatic(StaticImgs.EMPTY_LIB)
        } else {
            rvList.visible()
            emptyView.invisible()
        }
    }

    fun showDeleteDialog(prod: Product) {
        // Only COMPLETED singles get the delete dialog; for any other status this does nothing.
        if (prod.status?.status == SingleInfo.STATUS.COMPLETED) {
            // context!! throws if the fragment is not attached.
            AlertDialog.Builder(context!!, R.style.BubbleDialogTheme)
                    .setTitle(R.string.delete_title)
                    .setMessage(R.string.sure_to_delete)
                    .setPositiveButton(R.string.yes) { dialog, _ ->
                        libraryViewModel.deleteSingle(prod.id)
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.no) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
        }
    }

    private fun setBasketCount(menu: Menu, count: Int) {
        getContext()?.let { context ->
            val menuItem = menu.findItem(R.id.basketScreen)
            val icon = menuItem.icon

            // Reuses a CounterDrawable already placed in the icon's count layer; otherwise a new
            // one is created.
            var badge: CounterDrawable? = null
            (icon as? LayerDrawable)?.let { layer ->
                val reuse = layer.findDrawableByLayerId(R.id.ic_group_count)

                if (reuse is CounterDrawable) {
                    badge = reuse
                }
            }
            if (badge == null) badge = CounterDrawable(context)

            badge?.let {
                val counter = count
                it.setCount(counter)

                (icon as? LayerDrawable)?.let { layer ->
                    layer.mutate()
                    // The badge becomes visible only when the menu icon is a LayerDrawable
                    // containing the ic_group_count layer.
                    layer.setDrawableByLayerId(R.id.ic_group_count, it)
                }
            }
        }
    }

    private fun setLanguageIcon(menu: Menu) = localeManager?.let { localeManager ->
        val languageItem = menu.findItem(R.id.locale)
        val currentLang = localeManager.targetLocale
        currentLang?.let {
            // The icon shows the other language: "en" gives the ru icon, and any other non-null
            // locale gives the eng icon.
            val drawableId = if (currentLang == "en") R.drawable.ic_ru else R.drawable.ic_eng
            languageItem.setIcon(drawableId)
        }
    }

    private fun showNoNetworkDialog() {
        // Shown as a child dialog under a fixed tag.
        NoNetworkDialogFragment.newInstance().show(childFragmentManager, "no_network_dialog")
    }
}
