/*
 * Builds the home screen list from several view models and opens detail screens for taps and deep
 * links. onCreate injects dependencies, gets three view models, registers observers and then reads
 * the activity intent for a deep link. onResume and pull-to-refresh call loadData, which starts
 * the home and specials loads. Each arriving value triggers updateHome, which rebuilds the whole
 * list from the current values of every source. Basket updates store a count that the options menu
 * reads after it is invalidated, and failures hide the list and offer a refresh that restarts
 * loading.
 */
package digital.neuron.bubble.features.main

import android.app.Activity
import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import digital.neuron.bubble.R
import digital.neuron.bubble.StaticImgs
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.adapters.holders.CatalogNodeItem
import digital.neuron.bubble.adapters.holders.DualProductItem
import digital.neuron.bubble.adapters.holders.FabSpaceItem
import digital.neuron.bubble.adapters.holders.HomeHeaderItem
import digital.neuron.bubble.adapters.holders.HomeSingleSpecItem
import digital.neuron.bubble.adapters.holders.MoreHomeItem
import digital.neuron.bubble.adapters.holders.TitleHomeItem
import digital.neuron.bubble.adapters.holders.VideoHomeItem
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.browse
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.core.view.CounterDrawable
import digital.neuron.bubble.data.Cart
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.data.Selection
import digital.neuron.bubble.data.Video
import digital.neuron.bubble.features.unity.MyUnityActivity
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.viewmodels.BasketViewModel
import digital.neuron.bubble.viewmodels.CatalogViewModel
import digital.neuron.bubble.viewmodels.HomeViewModel

import javax.inject.Inject

class HomeFragment : BaseFragment() {
    /**
     * The view models are lateinit and assigned in onCreate, so every method that uses them must
     * run after onCreate.
     */
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var catalogViewModel: CatalogViewModel
    private lateinit var basketViewModel: BasketViewModel

    @Inject
    lateinit var contentAdapter: ContentAdapter
    @Inject
    lateinit var navigator: Navigator

    /**
     * Set only by extractData from the intent URI and otherwise false; it is passed to every node
     * screen the fragment opens and to products opened from a deep link.
     */
    private var isEnglishContent = false
    /**
     * Holds the last physical product count from the basket; onPrepareOptionsMenu reads it to draw
     * the badge.
     */
    private var basketCounter = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before viewModelFactory and navigator are used just below.
        appComponent.inject(this)
        homeViewModel = ViewModelProviders.of(this, viewModelFactory)[HomeViewModel::class.java]
        // Fires with a product loaded for a product deep link; null values are skipped.
        observe(homeViewModel.productDetails) {
            it?.let {
                navigator.showProductDetails(activity as Activity, it, null, isEnglishContent)
            }
        }
        observe(homeViewModel.nodeDetails) {
            it?.let { navigator.showNodeDetails(requireContext(), it, isEnglishContent) }
        }
        // These observers ignore the emitted value and call updateHome, which reads every source
        // again, so each source that arrives causes one full rebuild and sources still null are
        // left out.
        observe(homeViewModel.promosLive) { updateHome() }
        observe(homeViewModel.newsProducts) { updateHome() }
        observe(homeViewModel.merchProducts) { updateHome() }
        observe(homeViewModel.topLive) { updateHome() }
        observe(homeViewModel.top2Live) { updateHome() }
        failureObserve(homeViewModel.failure, this::handleFailure)

        catalogViewModel = ViewModelProviders.of(this, viewModelFactory)[CatalogViewModel::class.java]
        observe(catalogViewModel.specialOffersLive) { updateHome() }

        basketViewModel = ViewModelProviders.of(this, viewModelFactory)[BasketViewModel::class.java]
        observe(basketViewModel.products, this::handleProductsInBasket)

        // Without this call the fragment's options menu callbacks are not used.
        setHasOptionsMenu(true)
        // A non-null saved state means the fragment is being recreated, so extractData reads only
        // the language and does not open the linked page again.
        extractData(isRecreated = savedInstanceState != null)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.home_menu, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Runs again after handleProductsInBasket invalidates the menu, so the badge and icon
        // match the latest state.
        setBasketCount(menu, basketCounter)
        setLanguageIcon(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.unityScreen -> {
                MyUnityActivity.startForResult(this, firstRun = false, withVideo = true)
                true
            }
            R.id.searchScreen -> {
                // The nav controller is found through the list view; requireView throws if the
                // view does not exist.
                Navigation.findNavController(requireView().findViewById(R.id.rvHomeList))
                        .navigate(R.id.globalSearchScreen)
                true
            }
            R.id.basketScreen -> {
                Navigation.findNavController(requireView().findViewById(R.id.rvHomeList))
                        .navigate(R.id.basketScreen)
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
        // Reloads on every resume, including the return from a detail screen, and reloads the
        // basket so the badge is current.
        loadData()
        basketViewModel.loadBasket()
    }

    override fun layoutId() = R.layout.fragment_home

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeView()
    }

    // PRIVATE functions ---------------------------------------------------------------------------

    private fun initializeView() {
        requireView().findViewById<RecyclerView>(R.id.rvHomeList).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvHomeList).adapter = contentAdapter
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).apply {
            // Pull-to-refresh runs the same load, and updateHome or renderFailure later stops the
            // spinner.
            setOnRefreshListener {
                loadData()
            }
        }
    }

    /**
     * Deep links are read from the activity intent once, in onCreate, so they are handled only
     * when the fragment is first created. This must run after homeViewModel is assigned, since it
     * calls it. A recreated fragment reads only the content language, so the linked page is not
     * opened again.
     */
    private fun extractData(isRecreated: Boolean) {
        requireActivity().intent?.let { intent ->
            intent.data?.let { uri ->
                uri.toString().let {
                    // Both tests look at the whole URI text: a host starting with "en." or a path
                    // containing "/en" sets English content.
                    isEnglishContent = it.contains("en.") || it.contains("/en")
                }
                if (!isRecreated) uri.pathSegments?.let { list ->
                    if (list.contains("catalog")) list[(list.size - 2).coerceAtLeast(0)]?.let {
                        homeViewModel.loadNodeDetailsUrl(it)
                    }
                }
                if (!isRecreated) uri.pathSegments?.let { list ->
                    if (list.contains("product")) list.lastOrNull()?.let {
                        homeViewModel.loadProductDetailsUrl(it)
                    }
                }
            }
        }
    }

    private fun loadData() {
        // Safe calls leave the views alone when none exists, but the loads below still start.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)?.isRefreshing = true
        view?.findViewById<RecyclerView>(R.id.rvHomeList)?.visible()
        showProgress()
        homeViewModel.loadHome()
        catalogViewModel.loadSpecials()
    }

    private fun handleProductsInBasket(basket: Cart?) {
        // A null basket counts as zero, and zero hides the basket menu item in setBasketCount.
        basketCounter = basket?.productsCountPhysical ?: 0
        activity?.invalidateOptionsMenu()
    }

    private fun handleFailure(failure: Failure?) {
        // Only these two failure types change the screen; any other subtype falls through with no
        // change.
        when (failure) {
            is Failure.NetworkConnection -> renderFailure(R.string.failure_network_connection)
            is Failure.ServerError -> renderFailure(failure.text ?: getString(R.string.failure_server_error))
        }
    }

    /**
     * The two overloads differ only in the message type: a string resource id here, literal text
     * below.
     */
    private fun renderFailure(message: Int) {
        requireView().findViewById<RecyclerView>(R.id.rvHomeList).invisible()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isRefreshing = false
        hideProgress()
        // The refresh action reruns loadData, which makes the list visible again.
        notifyWithAction(message, R.string.action_refresh) { loadData() }
    }

    private fun renderFailure(message: String) {
        requireView().findViewById<RecyclerView>(R.id.rvHomeList).invisible()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isRefreshing = false
        hideProgress()
        notifyWithAction(message, R.string.action_refresh) { loadData() }
    }

    /**
     * The list order is: promo header, news table, first top product, merch table, first top-2
     * product, special offers, then the spacer.
     */
    private fun updateHome() {
        hideProgress()
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isRefreshing = false

        val collection: MutableList<BaseContentItem> = mutableListOf()

        // promotions
        val promos = homeViewModel.promosLive.value ?: emptyList()
        // The header is always added, even when the promo list is empty.
        collection += HomeHeaderItem(promos) { promo, extras ->
            val link = promo.link
            if (link.contains("/products")) {
                // Takes the key from the last path segment up to the first dash:
                // "/products/123-red-mug" gives "123". A link with no segment gives an empty key.
                val key = Uri.parse(link).lastPathSegment.orEmpty()
                        .split("-").first()
                // Only the key and a fixed category are known here; the details screen gets this
                // partial product.
                val product = Product(key, Product.Category.DIGITAL_SINGLE)
                navigator.showProductDetails(activity as Activity, product, extras)
            } else {
                // Any other link opens in the browser under the promo title.
                context?.browse(promo.title, link)
            }
        }.apply {
            background = R.color.colorBackground
        }

        // news products
        collection += buildTableSelection(homeViewModel.newsProducts.value)

        // top selection
        homeViewModel.topLive.value?.products?.firstOrNull()?.let {
            // Only the first product of the selection is shown, and the section is skipped when
            // there is none.
            collection += HomeSingleSpecItem(it, StaticImgs.HOME_SPEC_BG_1) { product, extras ->
                navigator.showProductDetails(activity as Activity, product, extras)
            }.apply {
                background = R.color.colorBackground
            }
        }

        // merch products
        collection += buildTableSelection(homeViewModel.merchProducts.value)

        // top 2
        homeViewModel.top2Live.value?.products?.firstOrNull()?.let {
            collection += HomeSingleSpecItem(it, StaticImgs.HOME_SPEC_BG_2) { product, extras ->
                navigator.showProductDetails(activity as Activity, product, extras)
            }.apply {
                background = R.color.colorBackground
            }
        }

        // special offers, without the categories already shown above
        catalogViewModel.specialOffersLive.value?.takeIf { it.isNotEmpty() }?.let {
            collection += TitleHomeItem(getString(R.string.home_special_offers_title)).apply {
                background = R.color.colorBackground
            }

            // These are the ids of nodes already shown as product tables; a missing node adds a
            // null entry.
            val skipCategories = mutableListOf(
                    homeViewModel.newsProducts.value?.catalogNode?.id,
                    homeViewModel.merchProducts.value?.catalogNode?.id
            )
            // For example, specials [A, B, C] with the news node B leave A and C.
            collection += it.filterNot { it.id in skipCategories }.map {
                CatalogNodeItem(it, false) { node, _ ->
                    navigator.showNodeDetails(requireContext(), node, isEnglishContent)
                }
            }
        }

        // last "card" for fab fixing
        collection += FabSpaceItem().apply {
            background = R.color.colorBackground
        }

        // Assigning replaces the adapter's whole item list with the newly built one.
        contentAdapter.collection = collection
    }

    private fun buildTableSelection(selection: Selection?): List<BaseContentItem> {
        // A null selection or a null or empty product list adds nothing, not even a title; the
        // non-null assertions below depend on this check.
        return if (selection?.products.isNullOrEmpty()) emptyList()
        else {
            val rawProducts = selection!!.products!!
            // At most four products are shown, so a table has at most two rows.
            val products = rawProducts.take(4)
            // A "more" item is added only when the selection has a catalog node to open.
            val items = when (selection.catalogNode) {
                null -> buildDual(products, selection.name,
                        { product, extras ->
                            navigator.showProductDetails(activity as Activity, product, extras)
                        })
                else -> buildDual(products, selection.name,
                        { product, extras ->
                            navigator.showProductDetails(activity as Activity, product, extras)
                        },
                        {
                            val node = selection.catalogNode
                            navigator.showNodeDetails(requireContext(), node, isEnglishContent)
                        })
            }

            // apply returns the same list after setting the background on each item.
            items.apply {
                onEach {
                    it.background = R.color.colorBackground
                }
            }
        }
    }

    /**
     * Builds an optional title row, rows of up to two products, and an optional "more" row, in
     * that order.
     */
    private fun buildDual(products: List<Product?>?, title: String?,
                          clickItem: (Product, Navigator.Extras?) -> Unit,
                          clickMore: (() -> Unit)? = null): List<BaseContentItem> {
        val entries = mutableListOf<BaseContentItem>()
        // A title row is added only when the title has non-blank text.
        if (title.isNullOrBlank().not()) entries += TitleHomeItem(title!!)
        if (products != null) {
            // Products are paired by index / 2, and map is used only for its side effect: three
            // products give rows [p0, p1] and [p2].
            products.withIndex()
                    .groupBy { it.index / 2 }
                    .values.map { pair ->
                        entries += DualProductItem(pair.map { it.value }, showStatus = false, showChevrons = true,
                                clickItem = clickItem)
                    }
        } else repeat(3) {
            // A null product list gives three rows of two null slots each.
            entries += DualProductItem(listOf(null, null), showStatus = false, showChevrons = true,
                    clickItem = clickItem)
        }

        clickMore?.let {
            // The item key is built from the title: "News" gives "more_News", and a null title
            // gives "more_null".
            entries += MoreHomeItem("more_$title", it)
        }
        return entries
    }

    @Suppress("UNUSED")
    private fun buildVideo(videos: List<Video>): List<BaseContentItem> {
        val entries = mutableListOf<BaseContentItem>()
        entries += TitleHomeItem(getString(R.string.home_video_title))
        entries += VideoHomeItem(videos) {
            context?.browse(it.title, it.url)
        }
        return entries
    }

    /*
    * Sets the count badge on the basket menu item and hides the item when the count is zero.
    * */
    private fun setBasketCount(menu: Menu, count: Int): Context? = context.also {
        // With no context, the method returns null and leaves the menu untouched; a new badge
        // cannot be built without a context.
        if (it == null) return@also
        val menuItem: MenuItem = menu.findItem(R.id.basketScreen)
        val icon: LayerDrawable? = menuItem.icon as? LayerDrawable
        // Reuses the badge layer already in the icon when it is a CounterDrawable, otherwise
        // creates one.
        val badge: CounterDrawable = when {
            icon?.findDrawableByLayerId(R.id.ic_group_count) is CounterDrawable
            -> icon.findDrawableByLayerId(R.id.ic_group_count) as CounterDrawable
            else -> CounterDrawable(it)
        }
        badge.setCount(count)
        // mutate keeps the badge change from spreading to other users of the same drawable state.
        icon?.mutate()
        icon?.setDrawableByLayerId(R.id.ic_group_count, badge)
        menuItem.isVisible = count != 0
    }

    private fun setLanguageIcon(menu: Menu) {
        // The icon shows the other language: target "en" shows the Russian icon and any other
        // value shows the English one. With no target locale, the icon is left as it is.
        localeManager?.targetLocale?.let {
            menu.findItem(R.id.locale).setIcon(
                    if (it == "en") R.drawable.ic_ru else R.drawable.ic_eng
            )
        }
    }
}
