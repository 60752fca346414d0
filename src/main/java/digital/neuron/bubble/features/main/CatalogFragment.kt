/*
 * Shows the catalog as a list built from the catalog view model's series, with an options menu
 * whose basket badge and language icon follow the basket view model and the locale. Both view
 * models are fetched and observed in onCreate. onResume and swipe-to-refresh call loadCatalog, and
 * the seriesLive observer rebuilds the adapter's whole collection. The basket observer stores the
 * count in basketCounter and invalidates the menu, so onPrepareOptionsMenu redraws the badge from
 * that field. Failures from either view model stop the spinner and offer a refresh that reloads
 * only the catalog.
 */
package digital.neuron.bubble.features.main

import android.content.Context
import android.graphics.drawable.LayerDrawable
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
import digital.neuron.bubble.adapters.holders.CatalogNodeItem
import digital.neuron.bubble.adapters.holders.HowToHomeItem
import digital.neuron.bubble.adapters.holders.TitleHomeItem
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.core.view.CounterDrawable
import digital.neuron.bubble.data.Cart
import digital.neuron.bubble.features.main.WebViewActivity.Companion.TYPE
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.viewmodels.BasketViewModel
import digital.neuron.bubble.viewmodels.CatalogViewModel

import kotlinx.android.synthetic.main.fragment_catalog.*

import javax.inject.Inject

class CatalogFragment : BaseFragment() {

    @Inject lateinit var navigator: Navigator
    @Inject lateinit var productsAdapter: ContentAdapter
    private lateinit var catalogViewModel: CatalogViewModel
    private lateinit var basketViewModel: BasketViewModel
    /**
     * Last count from the basket observer, read when the menu is prepared; it stays 0 until a cart
     * arrives.
     */
    private var basketCounter: Int = 0

    override fun layoutId(): Int = R.layout.fragment_catalog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before viewModelFactory is used below.
        appComponent.inject(this)

        catalogViewModel = ViewModelProviders.of(this, viewModelFactory).get(CatalogViewModel::class.java).apply {
            observe(seriesLive) { updateUI() }
            failureObserve(failure, ::handleFailure)
        }

        basketViewModel = ViewModelProviders.of(this, viewModelFactory).get(BasketViewModel::class.java).apply {
            observe(products, ::handleProductsInBasket)
            failureObserve(failure, ::handleFailure)
        }
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the basket or node details refreshes both the
        // list and the badge.
        loadCatalog()
        basketViewModel.loadBasket()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.catalog_menu, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        setBasketCount(menu, basketCounter)
        setLanguageIcon(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.basketScreen -> {
            activity?.let { navigator.showBasket(it) }
            true
        }
        R.id.locale -> {
            showLanguageDialog()
            true
        }
        R.id.searchScreen -> {
            // The RecyclerView only serves as the anchor for finding the NavController, so the
            // view must exist.
            Navigation.findNavController(rvProducts).navigate(R.id.globalSearchScreen)
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeView()
    }

    private fun initializeView() {
        rvProducts.layoutManager = LinearLayoutManager(context)
        rvProducts.adapter = productsAdapter
        swipeToRefresh.setOnRefreshListener { loadCatalog() }
    }

    private fun loadCatalog() {
        // The spinner and progress stay on until updateUI or a failure handler turns them off.
        swipeToRefresh?.isRefreshing = true
        rvProducts?.visible()
        showProgress()
        catalogViewModel.loadSeries()
    }

    private fun handleProductsInBasket(cart: Cart?) {
        basketCounter = cart?.productsCountPhysical ?: 0
        // This leads to onPrepareOptionsMenu, which draws the badge from basketCounter.
        activity?.invalidateOptionsMenu()
    }

    private fun updateUI() {
        swipeToRefresh.isRefreshing = false
        hideProgress()
        val productsAdapter = productsAdapter
        val items = ArrayList<BaseContentItem>()
        // When there are no series, the list holds only the how-to item, with no title.
        catalogViewModel.seriesLive.value?.let { series ->
            val titleItem = TitleHomeItem(getString(R.string.series_few))
            items.add(titleItem)

            series.forEach {
                items.add(CatalogNodeItem(it) { catalogNode, _ ->
                    navigator.showNodeDetails(requireContext(), catalogNode, false)
                })
            }
        }

        val howToItem = HowToHomeItem { WebViewActivity.start(context, TYPE.MAP) }
        items.add(howToItem)

        // This replaces the whole list; for example, three series give five items: the title,
        // three nodes and the how-to item.
        productsAdapter.collection = items
    }

    private fun handleFailure(failure: Failure) {
        // Only these two failure types show a message; a server error prefers its own text over
        // the generic string.
        when (failure) {
            is Failure.NetworkConnection -> renderFailure(R.string.failure_network_connection)
            is Failure.ServerError -> renderFailure(failure.text ?: getString(R.string.failure_server_error))
        }
    }

    private fun renderFailure(message: Int) {
        swipeToRefresh.isRefreshing = false
        hideProgress()
        // The action reloads only the catalog, not the basket.
        notifyWithAction(message, R.string.action_refresh, ::loadCatalog)
    }

    private fun renderFailure(message: String) {
        swipeToRefresh.isRefreshing = false
        hideProgress()
        notifyWithAction(message, R.string.action_refresh, ::loadCatalog)
    }

    private fun setBasketCount(menu: Menu, count: Int): Context? {
        val context = context
        context?.let {
            val menuItem = menu.findItem(R.id.basketScreen)
            // If the icon is not a layer list, the cast gives null and the menu icon is left
            // unchanged.
            val icon = menuItem.icon as? LayerDrawable

            // Reuses the existing counter layer, or makes a new CounterDrawable when that layer is
            // missing or of another type.
            val badge = icon?.findDrawableByLayerId(R.id.ic_group_count) as? CounterDrawable ?: CounterDrawable(it)

            badge.setCount(count)
            // mutate keeps the count change from spreading to other drawables that share this
            // icon's state.
            icon?.mutate()
            icon?.setDrawableByLayerId(R.id.ic_group_count, badge)
        }
        return context
    }

    private fun setLanguageIcon(menu: Menu) {
        val locale = localeManager?.targetLocale
        if (locale != null) {
            // Shows the other language's flag: an "en" target shows the Russian icon, and any
            // other target shows the English one.
            val icon = if (locale == "en") R.drawable.ic_ru else R.drawable.ic_eng
            menu.findItem(R.id.locale)
                    .setIcon(icon)
        }
    }
}
