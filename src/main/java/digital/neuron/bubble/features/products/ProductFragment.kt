/*
 * Shows one product's details and decides which action the main button offers, based on whether
 * the product is digital or physical, whether it is owned or free, the in-app order state, the
 * loaded store details and the basket contents. onResume and the refresh gesture call loadProduct,
 * which asks the view models for product details and the basket. Each LiveData observer, and each
 * billing callback, ends in renderProduct, which rebuilds the button, price and whole item list
 * from shared fields such as product, skuDetails and status. For a paid digital product the flow
 * is: details arrive, store details are requested for priceLink, onSuccessLoadDetails stores them,
 * and a click launches billing. After that, onSuccessPayment creates the order, and a SUCCESS
 * order state reloads the product.
 */
package digital.neuron.bubble.features.products

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.adapters.holders.DualParamsItem
import digital.neuron.bubble.adapters.holders.HeaderItem
import digital.neuron.bubble.adapters.holders.HowToHomeItem
import digital.neuron.bubble.adapters.holders.MoreHomeItem
import digital.neuron.bubble.adapters.holders.PersonItem
import digital.neuron.bubble.adapters.holders.ProductsHorItem
import digital.neuron.bubble.adapters.holders.TextItem
import digital.neuron.bubble.adapters.holders.TitleHomeItem
import digital.neuron.bubble.adapters.holders.VariantsItem
import digital.neuron.bubble.billing.BillingDataSource
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.empty
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.extension.spannable
import digital.neuron.bubble.core.extension.toast
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.core.view.CounterDrawable
import digital.neuron.bubble.data.Arch
import digital.neuron.bubble.data.BookLib
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.data.ProductMeta
import digital.neuron.bubble.data.SeriesLib
import digital.neuron.bubble.data.SingleInfo
import digital.neuron.bubble.data.SingleLib
import digital.neuron.bubble.features.main.WebViewActivity
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.repositories.UserRepository
import digital.neuron.bubble.viewmodels.BasketViewModel
import digital.neuron.bubble.viewmodels.ImageDetailsViewModel
import digital.neuron.bubble.viewmodels.LibraryViewModel
import digital.neuron.bubble.viewmodels.LoginViewModel
import digital.neuron.bubble.viewmodels.OrderViewModel
import digital.neuron.bubble.viewmodels.ProductsViewModel
import java.text.SimpleDateFormat
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_product.*
import kotlinx.coroutines.launch

/**
 * Billing results come back through the listener methods at the bottom; the listener is registered
 * in onCreate after a short delay and again in onResume, and cleared in onDestroy.
 */
class ProductFragment : BaseFragment(), BillingDataSource.InAppResultListener {

    /**
     * Event names and parameter keys sent to Firebase Analytics for price-link lookups, payment
     * attempts and completed purchases.
     */
    companion object {
        private const val PARAM_PRODUCI_ID = "product_id"
        private const val PARAM_PRODUCI_NAME = "product_name"
        private const val PARAM_PRICE_VALUE = "price"
        private const val PARAM_BILLING_PROCESSOR = "prepare_to_billing_processor"
        private const val EVENT_TRY_TO_PAY = "try_to_pay"
        private const val EVENT_PRICE_LINK = "try_to_get_price_link"
        private const val EVENT_PRODUCT_PURCHASED = "product_purchased"
        private const val PARAM_PURCHASED_SUCCESS = "purchased_success"
        private const val PARAM_PURCHASED_ORDERID = "purchased_order_id"
        private const val PARAM_PURCHASED_PRODUCK_ID = "purchased_product_id"
        private const val PARAM_PURCHASED_TIME = "purchased_time"
        private const val PARAM_PURCHASED_TOKEN = "purchase_token"
        private const val PARAM_PRICE_LINK = "priceLink"
    }

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var productAdapter: ContentAdapter

    private lateinit var productsViewModel: ProductsViewModel

    private lateinit var basketViewModel: BasketViewModel

    private lateinit var imagesViewModel: ImageDetailsViewModel

    private lateinit var orderViewModel: OrderViewModel

    private lateinit var loginViewModel: LoginViewModel

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    internal lateinit var libraryViewModel: LibraryViewModel

    /**
     * Number of physical products in the basket, drawn as the menu badge; it falls back to 0 while
     * the basket is null.
     */
    private var basketCounter = 0

    /**
     * Starts as the product passed in the activity intent, then is replaced by freshly loaded
     * details in renderProduct or by a chosen variant.
     */
    internal lateinit var product: Product

    /**
     * Arch id for which recommendations were last requested; renderProduct requests new ones only
     * when the product's arch id differs from this.
     */
    private var archId: String? = null

    /**
     * Series id for which recommendations were last requested, used the same way as archId.
     */
    private var seriesId: String? = null

    private var usr: UserRepository.UserLocal? = null

    /**
     * First library status returned for the single this product links to, kept up to date by the
     * statusesLive subscription.
     */
    internal var status: SingleInfo? = null

    /**
     * Current status subscription; its observers are removed before it is replaced and again in
     * onPause.
     */
    private var statusesLive: LiveData<List<SingleInfo>>? = null

    /**
     * Last order state that was acted on, so a reload happens only once per change to SUCCESS.
     */
    private var inAppOrderCreatingState: OrderViewModel.InAppState? = null

    private var isEnglishContent = false

    internal lateinit var handlerUI: Handler

    /**
     * Store details for the product's priceLink; null until onSuccessLoadDetails runs. A null
     * value keeps a buyable product in DIGITAL_LOAD_INAPP and leaves the price text empty.
     */
    private var skuDetails: SkuDetails? = null

    /**
     * Injects dependencies, reads the intent, and wires every view model's LiveData to
     * renderProduct or to failure handling.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)

        firebaseAnalytics = Firebase.analytics
        handlerUI = Handler()

        imagesViewModel = ViewModelProviders.of(this, viewModelFactory).get(ImageDetailsViewModel::class.java).also { model ->
            observe(model.currentLive) {
                renderProduct()
            }
        }
        // A missing extra leaves isEnglishContent false; the flag is passed on to every
        // product-details request.
        requireActivity().intent?.getBooleanExtra("INTENT_PARAM_LANG", false)?.let {
            isEnglishContent = it
        }

        val product = requireActivity().intent?.getParcelableExtra<Product>("INTENT_PARAM_PRODUCT")
        // The image position is reset only on a fresh start, so a recreated fragment keeps the
        // image that was being shown.
        if (savedInstanceState == null) {
            imagesViewModel.setCurrentPos(0)
        }
        // If the intent has no product, the fragment asks the activity to go back.
        product?.let {
            this.product = it
        } ?: run {
            activity?.onBackPressed()
        }
        productsViewModel = ViewModelProviders.of(this, viewModelFactory).get(ProductsViewModel::class.java).also { model ->
            observe(model.productDetails) {
                // For a digital product with a non-blank priceLink, the link is logged and store
                // details are requested in a coroutine; the result arrives later through
                // onSuccessLoadDetails. A paid digital product without a link is reported as a
                // failure; free products need no store details.
                it?.let {
                    if (it.isDigital) {
                        val dtPict = it.priceLink
                        if (!dtPict.isNullOrBlank()) {
                            firebaseAnalytics.logEvent(EVENT_PRICE_LINK) {
                                param(PARAM_PRICE_LINK, dtPict)
                            }
                            lifecycleScope.launch {
                                billingProcessor?.loadSkuDetails(it.priceLink)
                            }
                        } else {
                            if (it.meta?.isFree == false) {
                                handleFailure(Failure.InAppPurchmentFailure(Throwable("Empty priceLink")))
                            }
                        }
                    }
                }
                // store details are reset on every product update
                skuDetails = null
                renderProduct()
            }
            observe(model.productsRecsByArches) {
                renderProduct()
            }
            observe(model.productsRecsBySeries) {
                renderProduct()
            }
            // A toast is shown only when the changed product is now a favorite. The value is then
            // reset to null, so a later re-observation does not repeat the toast; the null
            // emission passes through let without effect.
            observe(model.productDetailsAfterChanged) { product ->
                product?.let { product ->
                    if (product.meta?.inFavorite == true) {
                        context?.toast(
                            { getString(R.string.added_to_favorites) },
                            WishlistToastSubTitleLabel(this@ProductFragment)
                        )
                    }
                    productsViewModel.productDetailsAfterChanged.value = null
                }
            }
            failureObserve(model.failure) { failure ->
                handleFailure(failure)
            }
        }
        // Basket changes refresh the button state and the badge count; invalidateOptionsMenu makes
        // onPrepareOptionsMenu redraw the badge.
        basketViewModel = ViewModelProviders.of(this, viewModelFactory).get(BasketViewModel::class.java).also { model ->
            observe(model.products) {
                renderProduct()
                basketCounter = it?.productsCountPhysical ?: 0
                activity?.invalidateOptionsMenu()
            }
        }
        orderViewModel = ViewModelProviders.of(this, viewModelFactory).get(OrderViewModel::class.java).also { model ->
            observe(model.inAppOrderCreatingStateLive) { state ->
                if (inAppOrderCreatingState != state && state == OrderViewModel.InAppState.SUCCESS) {
                    inAppOrderCreatingState = state
                    loadProduct()
                }
                renderProduct()
            }
            failureObserve(model.failure) { failure ->
                handleFailure(failure)
            }
        }

        // usr serves as the logged-in check before a billing flow is launched; any login failure
        // clears it.
        loginViewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java).also { model ->
            observe(model.user) { user ->
                usr = user
            }
            failureObserve(model.failure) {
                usr = null
            }
        }
        libraryViewModel = ViewModelProviders.of(this, viewModelFactory).get(LibraryViewModel::class.java).also { model ->
            failureObserve(model.failure) {
                handleFailure(it)
            }
        }
        // Registration is delayed by 100 ms here and repeated in onResume.
        Handler().postDelayed({
            billingProcessor?.setListener(this)
        }, 100L)
    }

    /**
     * Logs the purchase with fallback texts for a null purchase, using its first SKU, then asks
     * the order view model to create the order for the current product.
     */
    private fun onProductPurchased(details: Purchase?) {
        firebaseAnalytics.logEvent(EVENT_PRODUCT_PURCHASED) {
            param(PARAM_PURCHASED_SUCCESS, "PURCHASED_SUCCESS. Try to createInAppOrder")
            param(PARAM_PURCHASED_ORDERID, details?.orderId ?: "Unknown orderId")
            param(PARAM_PURCHASED_PRODUCK_ID, details?.skus?.first() ?: "Unknown productId")
            details?.purchaseTime?.let {
                // purchaseTime is in milliseconds and is formatted as a local date-time string.
                param(PARAM_PURCHASED_TIME, SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(it))
            }
            details?.purchaseToken?.let {
                param(PARAM_PURCHASED_TOKEN, it)
            }
        }
        orderViewModel.createInAppOrder(product, details)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.prod_menu, menu)
    }

    /**
     * Runs after each invalidateOptionsMenu, so the badge always shows the latest basketCounter.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        setBasketCount(menu, basketCounter)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.basketScreen -> {
                activity?.let(navigator::showBasket)
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initializeView()
        renderProduct()
    }

    /**
     * The product is reloaded each time the fragment returns, so ownership and stock changes made
     * elsewhere show up.
     */
    override fun onResume() {
        super.onResume()
        loadProduct()
        billingProcessor?.setListener(this)
    }

    /**
     * Status observation and any pending handlerUI callbacks stop while the fragment is not
     * visible.
     */
    override fun onPause() {
        super.onPause()
        statusesLive?.removeObservers(this)
        handlerUI.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        billingProcessor?.setListener(null)
    }

    override fun layoutId() = R.layout.fragment_product

    private fun initializeView() {
        setHasOptionsMenu(true)
        (activity as? AppCompatActivity)?.supportActionBar?.title = String.empty()
        with(rvProduct) {
            layoutManager = LinearLayoutManager(this@ProductFragment.context)
            adapter = productAdapter
        }
        swipeToRefresh?.setOnRefreshListener {
            loadProduct()
        }
    }

    /**
     * Starts the refresh indicator and the progress view; renderProduct hides them when observed
     * data arrives.
     */
    private fun loadProduct() {
        swipeToRefresh?.isRefreshing = true
        showProgress()

        loginViewModel.user
        productsViewModel.loadProductDetails(product.id, isEnglishContent)
        basketViewModel.loadBasket()
    }

    /**
     * The single rendering path, called by every observer and callback: it recomputes the state
     * and rebuilds the whole adapter collection from the current field and LiveData values.
     */
    internal fun renderProduct() {
        try {
            if (isDetached) {
                return
            }
            hideProgress()
            swipeToRefresh?.isRefreshing = false
            // Loaded details replace the product. If the product links to a library single other
            // than the one whose status is held, the status subscription is moved to that single,
            // and each status update renders again.
            productsViewModel.productDetails.value?.let { dtProd ->
                product = dtProd
                handleLibLink(
                    { single ->
                        if (status?.id != single.id) {
                            statusesLive?.removeObservers(this)
                            statusesLive = libraryViewModel.getStatusesByIds(listOf(single.id))
                            statusesLive?.let {
                                observe(it) { statuses ->
                                    status = statuses?.firstOrNull()
                                    renderProduct()
                                }
                            }
                        }
                    }
                )
            }

            // Every state-dependent part below comes from this one state value.
            val state = getState()

            tvBtnToBasket?.text = spannable {
                SpannableString(
                    when (state) {
                        State.PHYSICAL -> getString(R.string.to_basket)
                        State.PHYSICAL_IN_BASKET -> getString(R.string.in_basket)
                        State.DIGITAL -> getString(R.string.buy)
                        State.DIGITAL_FREE -> getString(R.string.get_free)
                        State.DIGITAL_PURCHASED -> getString(R.string.read)
                        State.DIGITAL_PROCESSING,
                        State.DIGITAL_LOAD_INAPP -> getString(R.string.processing)
                        State.DIGITAL_COMING_SOON,
                        State.PHYSICAL_COMING_SOON -> getString(R.string.coming_soon)
                        State.DIGITAL_NOT_AVAILABLE,
                        State.PHYSICAL_NOT_AVAILABLE -> getString(R.string.not_available)
                    }
                )
            }

            // Activated styling marks the states whose button does something when clicked.
            tvBtnToBasket?.isActivated =
                state == State.PHYSICAL || state == State.DIGITAL || state == State.DIGITAL_FREE || state == State.DIGITAL_PURCHASED

            // The website link shows only for DIGITAL and DIGITAL_FREE, and opens product.webpage
            // in a browser when it is non-blank.
            tvGoToWebSite?.visibility = when (state) {
                State.DIGITAL,
                State.DIGITAL_FREE -> View.VISIBLE
                else -> View.GONE
            }
            tvGoToWebSite?.isActivated = true
            tvGoToWebSite?.click {
                val webpage = product.webpage
                if (!webpage.isNullOrBlank()) {
                    Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(webpage)
                        startActivity(this)
                    }
                }
            }

            // A buyable digital product shows the store-formatted price from skuDetails; every
            // other state shows currentPrice.
            tvCost?.text = spannable {
                SpannableString(
                    when (state) {
                        State.DIGITAL -> skuDetails?.price ?: ""
                        else -> product.currentPrice.toString()
                    }
                )
            }
            // invisible keeps the price area's space in the layout, so the button does not shift
            // between states.
            when (state) {
                State.PHYSICAL,
                State.DIGITAL -> containerCost?.visible()
                else -> containerCost?.invisible()
            }

            // The favorite toggle is hidden for digital products that are free, owned or being
            // bought.
            product.favVisibility =
                when (state) {
                    State.DIGITAL_FREE,
                    State.DIGITAL_PURCHASED,
                    State.DIGITAL_PROCESSING,
                    State.DIGITAL_LOAD_INAPP -> false
                    else -> true
                }

            // The click handler is replaced on every render so it always matches the current
            // state.
            when (state) {
                State.PHYSICAL -> tvBtnToBasket?.click {
                    basketViewModel.addComics(product)
                }
                State.DIGITAL -> tvBtnToBasket?.click {
                    firebaseAnalytics.logEvent(EVENT_TRY_TO_PAY) {
                        param(PARAM_PRODUCI_ID, skuDetails?.sku ?: "Unknown productId")
                        param(PARAM_PRODUCI_NAME, skuDetails?.title ?: "Unknown title")
                        // The price in micros is divided by one million, for example 149000000
                        // becomes 149.0; -1.0 marks missing store details.
                        param(PARAM_PRICE_VALUE, skuDetails?.priceAmountMicros?.div(1000000.0) ?: -1.0)
                        param(PARAM_BILLING_PROCESSOR, "call Billing Processor")
                    }
                    // Without store details the click only reports a failure. With them, billing
                    // starts when a user is known and the billing processor exists; otherwise the
                    // login screen opens.
                    if (skuDetails == null) {
                        handleFailure(Failure.InAppPurchmentFailure(Throwable("Empty product")))
                    }
                    skuDetails?.let { details ->
                        val billing = billingProcessor
                        if (usr != null && billing != null) {
                            billing.launchBillingFlow(requireActivity(), details)
                        } else {
                            navigator.showLogin(requireActivity())
                        }
                    }
                }
                State.DIGITAL_FREE -> tvBtnToBasket?.click {
                    activity?.let {
                        productsViewModel.addFreeProductToLib(product)
                    }
                }
                // For an owned product, the click opens the library item that matches its
                // category, or the library itself when no link fits.
                State.DIGITAL_PURCHASED -> tvBtnToBasket?.click { button ->
                    handleLibLink(
                        { single -> navigator.showSingle(button.context, single) },
                        { arch -> navigator.showArch(requireActivity(), arch) },
                        { book -> navigator.showBook(requireActivity(), book) },
                        { series -> navigator.showSeries(requireActivity(), series) },
                        { navigator.showLibrary(requireActivity()) }
                    )
                }
                State.DIGITAL_PROCESSING,
                State.DIGITAL_LOAD_INAPP,
                State.DIGITAL_COMING_SOON,
                State.DIGITAL_NOT_AVAILABLE -> tvBtnToBasket?.click { }
                State.PHYSICAL_IN_BASKET -> tvBtnToBasket?.click {
                    activity?.let(navigator::showBasket)
                }
                State.PHYSICAL_COMING_SOON,
                State.PHYSICAL_NOT_AVAILABLE -> {
                    tvBtnToBasket?.click { }
                }
            }

            // The list always starts with the header, variants and description; optional sections
            // are appended below.
            val collection = arrayListOf<BaseContentItem>(
                HeaderItem(product,
                    imagesViewModel.currentLive.value ?: 0,
                    {
                        imagesViewModel.setCurrentPos(it)
                    },
                    { _, _, images, _ ->
                        imagesViewModel.setImagesDataset(images)
                        rvProduct?.findNavController()?.navigate(R.id.imageDetailsFragment)
                    },
                    {
                        if (it.meta?.inFavorite == true) {
                            productsViewModel.removeFromFavorites(listOf(it))
                        } else {
                            productsViewModel.addToFavorites(listOf(it))
                        }
                    }),
                TitleHomeItem(getString(R.string.title_variant)),
                VariantsItem(
                    product.variants?.sortedWith(
                        VariantComparator()
                    )?.toMutableList() ?: emptyList(),
                    product.id
                ) { dtProd, _ ->
                    if (dtProd != product) {
                        product = dtProd
                        loadProduct()
                        rvProduct?.smoothScrollToPosition(0)
                        imagesViewModel.setCurrentPos(0)
                    }
                },
                TitleHomeItem(getString(R.string.description)),
                TextItem(product.description))
            // parameters are shown two per row
            product.params
                ?.asSequence()
                ?.sortedWith(
                    ProductParamComparator()
                )?.withIndex()?.groupBy {
                    // Sorted parameters are grouped by index / 2. For example, five parameters
                    // give groups {0,1}, {2,3} and {4}, so the last row has a null second cell.
                    it.index / 2
                }?.map {
                    it.value.map {
                        it.value
                    }
                }?.map {
                    it.first() to
                            it.getOrNull(1)
                }?.toList()?.forEach { pair ->
                    collection.add(
                        DualParamsItem(
                            "${getString(pair.first.name)}: ${pair.first.value}",
                            pair.second?.let {
                                "${getString(it.name)}: ${it.value}"
                            }
                        )
                    )
                }
            // Up to three characters are listed, and a "more" item is added only when there are
            // over three; the screen it opens gets a copy of the product with its variants
            // emptied.
            if (product.characters.isNotEmpty()) {
                collection.add(
                    TitleHomeItem(getString(R.string.characters))
                )
            }
            product.characters.take(3).forEach {
                collection.add(
                    PersonItem(it)
                )
            }
            if (product.characters.count() > 3) {
                collection.add(
                    MoreHomeItem("moreCharacters") {
                        activity?.let {
                            navigator.showAuthors(it, product.copy().apply { variants = emptyList() }, AuthorsActivity.Companion.TYPE.CHARACTERS)
                        }
                    }
                )
            }
            // Authors follow the same rule, at most three shown before a "more" item.
            if (product.authors.isNotEmpty()) {
                collection.add(TitleHomeItem(getString(R.string.authors)))
            }
            product.authors.take(3).forEach {
                collection.add(PersonItem(it, true))
            }
            if (product.authors.count() > 3) {
                collection.add(
                    MoreHomeItem("moreAuthors") {
                        activity?.let {
                            navigator.showAuthors(it, product.copy().apply { variants = emptyList() }, AuthorsActivity.Companion.TYPE.AUTHORS)
                        }
                    }
                )
            }
            collection.add(HowToHomeItem {
                WebViewActivity.start(context, WebViewActivity.Companion.TYPE.MAP)
            })
            // Recommendation sections appear only once their lists have loaded and are non-empty.
            product.arch?.let { arch ->
                productsViewModel.productsRecsByArches.value?.takeIf { it.isNotEmpty() }?.let {
                    collection.add(TitleHomeItem("${getString(R.string.arch)}:\n${arch.name}"))
                    collection.add(
                        ProductsHorItem(it, false, true, { prod, extras ->
                            navigator.showProductDetails(
                                activity as Activity,
                                prod,
                                extras)
                        })
                    )
                }
            }
            product.series?.let { series ->
                productsViewModel.productsRecsBySeries.value?.takeIf { it.isNotEmpty() }?.let {
                    collection.add(TitleHomeItem("${getString(R.string.series)}:\n${series.name}"))
                    collection.add(
                        ProductsHorItem(it, false, true, { prod, extras ->
                            navigator.showProductDetails(
                                activity as Activity,
                                prod,
                                extras)
                        })
                    )
                }
            }
            // Recommendations are requested only when the id changes. For example, the first
            // render with arch id "a" loads them, later renders with "a" skip the request, and
            // switching to a product without an arch sets archId to null and loads nothing.
            if (archId != product.arch?.id) {
                archId = product.arch?.id
                archId?.let {
                    productsViewModel.loadProductsRecsByArches(it, product)
                }
            }
            if (seriesId != product.series?.id) {
                seriesId = product.series?.id
                seriesId?.let {
                    productsViewModel.loadProductsRecsBySeries(it, product)
                }
            }
            productAdapter.collection = collection
        } catch (e: IllegalStateException) {
            activity?.finish()
        }
    }

    /**
     * Checks run in a fixed priority. For digital products the order is owned, then free, then
     * coming soon, and last a non-blank priceLink with AVAILABLE or FEW_LEFT status; anything
     * else, including PREORDER, is not available. For physical products, being in the basket wins
     * over stock status.
     */
    private fun getState(): State {
        val basket = basketViewModel.products.value

        if (product.isDigital) {
            if (product.meta?.isOwned == true) {
                return State.DIGITAL_PURCHASED
            } else if (product.meta?.isFree == true) {
                return State.DIGITAL_FREE
            } else if (product.meta?.status == ProductMeta.Status.COMING_SOON) {
                return State.DIGITAL_COMING_SOON
            } else if (!product.priceLink.isNullOrBlank() && (product.meta?.status == ProductMeta.Status.AVAILABLE || product.meta?.status == ProductMeta.Status.FEW_LEFT)) {
                // Once an order state exists it decides the result. SUCCESS and FAILURE both
                // launch consumption of the store purchase, and getState runs on every render, so
                // the consume call is launched each time while that state holds.
                if (orderViewModel.inAppOrderCreatingStateLive.value != null) {
                    when (orderViewModel.inAppOrderCreatingStateLive.value) {
                        OrderViewModel.InAppState.SUCCESS -> {
                            lifecycleScope.launch {
                                billingProcessor?.consumeInAppPurchase(product.priceLink)
                            }
                            return State.DIGITAL_PURCHASED
                        }
                        OrderViewModel.InAppState.FAILURE -> {
                            lifecycleScope.launch {
                                billingProcessor?.consumeInAppPurchase(product.priceLink)
                            }
                            return State.DIGITAL
                        }
                        OrderViewModel.InAppState.PROCESSING -> return State.DIGITAL_PROCESSING
                        else -> return State.DIGITAL
                    }
                } else {
                    // With no order yet, the product becomes buyable only after store details have
                    // loaded.
                    return if (skuDetails != null) State.DIGITAL else State.DIGITAL_LOAD_INAPP
                }
            }
            return State.DIGITAL_NOT_AVAILABLE
        }
        // The basket is matched by product id, and a null basket counts as empty.
        if (basket?.physicalProducts.orEmpty().any { it.product.id == product.id }) {
            return State.PHYSICAL_IN_BASKET
        }
        return when (product.meta?.status) {
            ProductMeta.Status.AVAILABLE,
            ProductMeta.Status.PREORDER,
            ProductMeta.Status.FEW_LEFT -> State.PHYSICAL
            ProductMeta.Status.COMING_SOON -> State.PHYSICAL_COMING_SOON
            else -> State.PHYSICAL_NOT_AVAILABLE
        }
    }

    /**
     * Calls the callback for the product's category with its library link. `other` runs when
     * libLinks is null, when the category has no link, when the matching callback is null, or when
     * the category is not a digital one. It returns libLinks, or the result of `other` when
     * libLinks is null.
     */
    internal fun handleLibLink(
        linkToSingle: ((SingleLib) -> Unit)? = null,
        linkToArch: ((Arch) -> Unit)? = null,
        linkToBook: ((BookLib) -> Unit)? = null,
        linkToSeries: ((SeriesLib) -> Unit)? = null,
        other: (() -> Unit)? = null
    ): Any? = product.libLinks?.also { libLinks ->
        when (product.category) {
            Product.Category.DIGITAL_SINGLE -> libLinks.single?.let {
                linkToSingle?.invoke(it) ?: other?.invoke()
            } ?: other?.invoke()
            Product.Category.DIGITAL_ARCH -> libLinks.arch?.let {
                linkToArch?.invoke(it) ?: other?.invoke()
            } ?: other?.invoke()
            Product.Category.DIGITAL_BOOK -> libLinks.book?.let {
                linkToBook?.invoke(it) ?: other?.invoke()
            } ?: other?.invoke()
            Product.Category.DIGITAL_SERIES -> libLinks.series?.let {
                linkToSeries?.invoke(it) ?: other?.invoke()
            } ?: other?.invoke()
            else -> other?.invoke()
        }
    } ?: other?.invoke()

    /**
     * Null and unlisted failure types are ignored; an auth error stops loading and opens the login
     * screen instead of showing a message.
     */
    private fun handleFailure(failure: Failure?) {
        when (failure) {
            is Failure.NetworkConnection -> renderFailure(R.string.failure_network_connection)
            is Failure.NotAuthError -> {
                swipeToRefresh?.isRefreshing = false
                hideProgress()
                context?.run(navigator::showLogin)
            }
            is Failure.ServerError -> notify(failure.text ?: getString(R.string.failure_server_error))
            is Failure.InAppPurchmentFailure -> notify(failure.error?.message ?: getString(R.string.failure_server_error))
        }
    }

    /**
     * Stops both loading indicators before showing a string-resource message.
     */
    private fun renderFailure(message: Int) {
        swipeToRefresh?.isRefreshing = false
        hideProgress()
        notify(message)
    }

    /**
     * Same as the resource variant, but for ready-made text.
     */
    private fun renderFailure(message: String) {
        swipeToRefresh?.isRefreshing = false
        hideProgress()
        notify(message)
    }

    /**
     * Reuses the CounterDrawable already in the basket icon's layer, or creates one. mutate keeps
     * the badge change from reaching other drawables loaded from the same resource. Nothing
     * happens without a context.
     */
    private fun setBasketCount(menu: Menu, count: Int) = context?.also { context ->

        val menuItem = menu.findItem(R.id.basketScreen)
        val icon = menuItem.icon as? LayerDrawable

        val badge = icon?.findDrawableByLayerId(R.id.ic_group_count) as? CounterDrawable ?: CounterDrawable(context)

        badge.setCount(count)

        icon?.mutate()
        icon?.setDrawableByLayerId(R.id.ic_group_count, badge)
    }

    /**
     * Billing errors are shown through the in-app purchase failure path.
     */
    override fun onError(text: String) {
        handleFailure(Failure.InAppPurchmentFailure(Throwable(text)))
    }

    override fun onSuccessPayment(purchase: Purchase?) {
        onProductPurchased(purchase)
    }

    /**
     * Stores the store details and renders again, which moves DIGITAL_LOAD_INAPP to DIGITAL and
     * fills in the price.
     */
    override fun onSuccessLoadDetails(details: SkuDetails?) {
        skuDetails = details
        renderProduct()
    }
}
