/*
 * Shows the singles of one arch or one book from a series, each with its purchase, download and
 * reading state, and routes taps to reading, downloading, cancelling, deleting or buying. onCreate
 * reads the arch or book from the intent. LibraryViewModel then delivers the singles to
 * handleSingles, which subscribes to their download statuses, and every change rebuilds the
 * adapter list through refreshList and buildList. A paid purchase runs through the billing
 * listener: querySkuDetails, onSuccessLoadDetails, onSuccessPayment, order creation, then
 * consumePurchase. processingProduct is shared across those steps and blocks a second purchase
 * while one is in flight.
 */
package digital.neuron.bubble.features.main.library

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.android.material.snackbar.Snackbar
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.adapters.holders.HandleSingleHomeItem
import digital.neuron.bubble.billing.BillingDataSource
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.loadFromUrl
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.core.platform.BaseActivity
import digital.neuron.bubble.data.Arch
import digital.neuron.bubble.data.BookLib
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.data.ProductMeta
import digital.neuron.bubble.data.SingleInfo
import digital.neuron.bubble.data.SingleLib
import digital.neuron.bubble.features.main.LibrarySingleActionDialogFragment
import digital.neuron.bubble.features.main.NoNetworkDialogFragment
import digital.neuron.bubble.features.products.ProductActivity
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.viewmodels.LibraryViewModel
import digital.neuron.bubble.viewmodels.OrderViewModel
import digital.neuron.bubble.viewmodels.ProductsViewModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_arch_details.*
import kotlinx.coroutines.launch

/**
 * Registers itself as the billing result listener in onCreate and onResume, and unregisters in
 * onDestroy.
 */
class ArchDetailsActivity : BaseActivity(true), BillingDataSource.InAppResultListener {
    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var contentAdapter: ContentAdapter

    private lateinit var orderViewModel: OrderViewModel
    private lateinit var productsViewModel: ProductsViewModel
    private lateinit var libViewModel: LibraryViewModel

    /**
     * The arch and book are filled from mutually exclusive intent extras; choose prefers the arch
     * when it is set.
     */
    private var arch: Arch? = null
    private var book: BookLib? = null
    /**
     * Passed on to the reader for every single opened from this screen.
     */
    private lateinit var seriesId: String
    private var seriesName: String = ""
    /**
     * Kept so handleSingles can remove its observers before subscribing to a new id list;
     * otherwise old subscriptions would keep overwriting statuses.
     */
    private var statusesLive: LiveData<List<SingleInfo>>? = null
    /**
     * Stays null until the first status emission; buildList then treats purchased singles as
     * NOT_LOADED.
     */
    private var statuses: List<SingleInfo>? = null
    private var singles: List<SingleLib> = emptyList()
    /**
     * The paid product whose purchase is in progress. It is set when the SKU query starts and
     * cleared on error or in consumePurchase. While it is non-null, every price label reads
     * "processing" and NOT_BUYED taps are ignored.
     */
    private var processingProduct: Product? = null
    /**
     * Compared with each emitted order state; consumePurchase resets it to null.
     */
    private var inAppOrderCreatingState: OrderViewModel.InAppState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_arch_details)

        appComponent.inject(this)

        // The series name is optional and stays empty when the extra is absent.
        if (intent.hasExtra(INTENT_EXTRA_PARAM_SERIES_NAME)) {
            seriesName = intent.getStringExtra(INTENT_EXTRA_PARAM_SERIES_NAME) ?: ""
        }

        if (intent.hasExtra(INTENT_EXTRA_PARAM_SERIES_ID)) {
            seriesId = intent.getStringExtra(INTENT_EXTRA_PARAM_SERIES_ID) ?: ""
        } else {
            finish()
        }

        // The arch extra wins when present; the book extra is only read otherwise. A value of the
        // wrong type becomes null through as?.
        if (intent.hasExtra(INTENT_EXTRA_PARAM_ARCH)) {
            arch = intent.getParcelableExtra<Parcelable>(INTENT_EXTRA_PARAM_ARCH) as? Arch
        } else if (intent.hasExtra(INTENT_EXTRA_PARAM_BOOK)) {
            book = intent.getParcelableExtra<Parcelable>(INTENT_EXTRA_PARAM_BOOK) as? BookLib
        } else {
            finish()
        }

        // Must run after arch or book is assigned, because the title and cover are taken through
        // choose.
        initializeView()

        libViewModel = ViewModelProviders.of(this, viewModelFactory).get(LibraryViewModel::class.java).apply {
            // Only the singles stream that matches the opening source is observed.
            choose({
                observe(archSingles, ::handleSingles)
            }, {
                observe(bookSingles, ::handleSingles)
            })
            failureObserve(failure, ::handleFailure)
        }

        productsViewModel = ViewModelProviders.of(this, viewModelFactory).get(ProductsViewModel::class.java).apply {
            // After a non-null product arrives, the details are reloaded, then null is posted. The
            // null emission is skipped by the check, and the handled value is not replayed to a
            // later observer.
            observe(productDetails) {
                if (it != null) {
                    choose({
                        libViewModel.loadArchDetails(it.id)
                    }, {
                        libViewModel.loadBookDetails(it.id)
                    })
                    productDetails.postValue(null)
                }
            }
        }

        orderViewModel = ViewModelProviders.of(this, viewModelFactory).get(OrderViewModel::class.java).apply {
            observe(inAppOrderCreatingStateLive) {
                // The order stream drives consumption: both SUCCESS and FAILURE consume the
                // purchase and reload the details. Only SUCCESS is recorded before
                // consumePurchase.
                if (inAppOrderCreatingState != it && it == OrderViewModel.InAppState.SUCCESS) {
                    inAppOrderCreatingState = it
                    consumePurchase()
                } else if (it == OrderViewModel.InAppState.FAILURE) {
                    consumePurchase()
                }
            }
            failureObserve(failure) {

            }
        }

        // Renders the empty list and hides the download controls until the singles arrive.
        refreshList()

        billingProcessor?.setListener(this)
    }

    /**
     * Consumes the purchase, clears the in-flight product, reloads the details and resets the
     * recorded order state.
     */
    private fun consumePurchase() {
        // lifecycleScope runs on Main.immediate, so from the main thread the price link is read
        // before processingProduct is cleared below.
        lifecycleScope.launch {
            billingProcessor?.consumeInAppPurchase(processingProduct?.priceLink)
        }
        processingProduct = null
        choose({
            libViewModel.loadArchDetails(it.id)
        }, {
            libViewModel.loadBookDetails(it.id)
        })
        inAppOrderCreatingState = null
    }

    /**
     * Re-registers the listener and reloads the details, so states changed elsewhere (for example,
     * after reading or buying on another screen) show on return.
     */
    override fun onResume() {
        super.onResume()
        billingProcessor?.setListener(this)
        choose({
            libViewModel.loadArchDetails(it.id)
        }, {
            libViewModel.loadBookDetails(it.id)
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // The toolbar up arrow behaves like the back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    private fun initializeView() {
        setSupportActionBar(toolbar)
        supportActionBar?.also {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            // The activity title is the arch or book name, or null when neither is set.
            title = choose({
                it.name
            }, {
                it.name
            })
        }
        // Tints the up arrow white, regardless of the theme.
        toolbar.navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        // An empty URL is passed when the source has no cover.
        ivArchCover.loadFromUrl(choose({
            it.cover?.url ?: ""
        }, {
            it.cover?.url ?: ""
        }))

        tvTitle.text = choose({
            it.name
        }, {
            it.name
        })

        tvSeriesName.text = seriesName

        rvProducts.adapter = contentAdapter
        rvProducts.layoutManager =
            LinearLayoutManager(this)
    }

    /**
     * Stores the singles, updates the counter, redraws, then swaps the status subscription to the
     * new ids.
     */
    private fun handleSingles(singles: List<SingleLib>? = null) {
        this.singles = singles ?: emptyList()
        // The counter appears for arches only, as purchased-of-total, with the plural chosen by
        // the total. For example, 5 singles with 2 purchased format with quantity 5 and arguments
        // 2 and 5. Books get an empty counter.
        tvCounter.text = choose({ arch ->
            resources.getQuantityString(
                R.plurals.parts_number,
                this.singles.size,
                this.singles.count { it.purchased },
                this.singles.size
            )
        }, {
            ""
        })
        refreshList()
        // Drops the previous status observer before subscribing to the new ids.
        statusesLive?.removeObservers(this)
        // A null singles list queries statuses for an empty id list.
        statusesLive = libViewModel.getStatusesByIds(singles?.map { it.id } ?: emptyList())
        statusesLive?.let { live ->
            observe(live) {
                statuses = it
                refreshList()
            }
        }
    }

    /**
     * Failure kinds other than these three are ignored. The snackbars only show when a
     * CoordinatorLayout with id content is found.
     */
    private fun handleFailure(failure: Failure) {
        when (failure) {
            is Failure.NetworkConnection -> showNoNetworkDialog()
            is Failure.ServerError -> findViewById<CoordinatorLayout>(R.id.content)?.let { coortinator ->
                Snackbar.make(
                    coortinator,
                    failure.text ?: getString(R.string.failure_server_error),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
            is Failure.InAppPurchmentFailure -> findViewById<CoordinatorLayout>(R.id.content)?.let { coortinator ->
                Snackbar.make(
                    coortinator,
                    failure.error?.message ?: getString(R.string.failure_server_error),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Builds one HandleSingleHomeItem per single by pairing it with its download status, if any.
     */
    private fun buildList(): List<BaseContentItem> {
        return singles.map { single ->
            val singleStatus = statuses?.find { it.id == single.id }
            val product = single.asLibProduct(singleStatus)
            // The branch order matters. An unpurchased single is always NOT_BUYED, whatever its
            // status. COMPLETED becomes NEED_UPDATE when the product needs an update, and READING
            // otherwise. A missing status means NOT_LOADED. Any status not listed falls to
            // NOT_BUYED.
            val state = when {
                !single.purchased -> HandleSingleHomeItem.Type.NOT_BUYED
                singleStatus?.status == SingleInfo.STATUS.LOADING -> HandleSingleHomeItem.Type.LOADING
                singleStatus?.status == SingleInfo.STATUS.COMPLETED -> if (product.needUpdate == true) HandleSingleHomeItem.Type.NEED_UPDATE else HandleSingleHomeItem.Type.READING
                singleStatus?.status == SingleInfo.STATUS.CANCELLED -> HandleSingleHomeItem.Type.NOT_LOADED
                singleStatus?.status == SingleInfo.STATUS.ERROR -> HandleSingleHomeItem.Type.NOT_LOADED
                singleStatus?.status == SingleInfo.STATUS.WAITING_FOR_LOAD -> HandleSingleHomeItem.Type.LOADING
                singleStatus?.status == null -> HandleSingleHomeItem.Type.NOT_LOADED
                else -> HandleSingleHomeItem.Type.NOT_BUYED
            }
            // Progress is downloaded/total while loading and read/total while reading, as a
            // percentage truncated by toInt. For example, 3 of 12 downloaded gives 25. Every other
            // state shows 0.
            val percent = singleStatus?.let {
                if (state == HandleSingleHomeItem.Type.LOADING) {
                    ((it.downloaded * 100f) / (it.total))
                } else if (state == HandleSingleHomeItem.Type.READING) {
                    ((it.read * 100f) / (it.total))
                } else 0f
            } ?: 0f

            // isOneshot comes from the arch only, so books always pass false.
            HandleSingleHomeItem(
                single.id,
                single.name ?: "",
                single.cover?.url ?: "",
                state,
                percent.toInt(),
                arch?.isOneshot ?: false,
                single.digitalProduct?.let {
                    // Label precedence: a purchase in progress first, then free, then available
                    // with a price link, which shows the current price. A single without a digital
                    // product reads "unavailable".
                    when {
                        processingProduct != null -> getString(R.string.processing)
                        it.meta?.isFree == true -> getString(R.string.free)
                        it.meta?.status == ProductMeta.Status.AVAILABLE && !it.priceLink.isNullOrBlank() -> it.currentPrice
                        else -> getString(R.string.unavailable)
                    }
                } ?: getString(R.string.unavailable),
                { state ->

                    when (state) {
                        // Opens the action dialog with this single as the only product, in update
                        // mode.
                        HandleSingleHomeItem.Type.NEED_UPDATE -> showDialog(
                            listOf(product),
                            LibrarySingleActionDialogFragment.Type.UPDATE
                        )
                        HandleSingleHomeItem.Type.READING -> {
                            // Looks the status up again at tap time, so the reader gets the latest
                            // source and read percent.
                            val status = statuses?.find { it.id == single.id }
                            choose({ arch ->
                                navigator.readComics(
                                    this,
                                    single.id,
                                    single.name ?: "",
                                    seriesId,
                                    archId = arch.id,
                                    source = status?.source,
                                    percent = status?.readPercent()
                                )
                            }, { book ->
                                navigator.readComics(
                                    this,
                                    single.id,
                                    single.name ?: "",
                                    seriesId,
                                    bookId = book.id,
                                    source = status?.source,
                                    percent = status?.readPercent()
                                )
                            })
                        }

                        // Starts the download, with an empty series id when the single has none.
                        HandleSingleHomeItem.Type.NOT_LOADED -> {
                            libViewModel.startLoad(single.id, single.seriesId ?: "")
                        }
                        // Tapping a single that is downloading cancels its request.
                        HandleSingleHomeItem.Type.LOADING -> {
                            libViewModel.cancelReq(single.id)
                        }
                        // A tap is ignored without a digital product or while another purchase is
                        // processing. A free product is added to the library. An available product
                        // with a price link starts the billing flow. Anything else opens its
                        // product page.
                        HandleSingleHomeItem.Type.NOT_BUYED -> {
                            single.digitalProduct.also {
                                if (it != null && processingProduct == null) {
                                    if (it.meta?.isFree == true) {
                                        productsViewModel.addFreeProductToLib(it)
                                    } else if (it.meta?.status == ProductMeta.Status.AVAILABLE && !it.priceLink.isNullOrBlank()) {
                                        // Set before the query, so the result callbacks and
                                        // onProductPurchased know which product is being bought.
                                        processingProduct = it
                                        lifecycleScope.launch {
                                            billingProcessor?.querySkuDetails(it.priceLink ?: return@launch)
                                        }
                                    } else {
                                        startActivity(
                                            ProductActivity.callingIntent(
                                                this,
                                                it,
                                                false
                                            )
                                        )
                                    }
                                }
                            }
                        }
                        else -> {

                        }
                    }

                }
            ) {
                // The second callback asks for confirmation and then deletes the single.
                showDeleteDialog(
                    product
                )
            }
        }
    }

    /**
     * Redraws the list and configures the bulk download control. If any single is loading, it
     * shows progress and a tap cancels all of them. Otherwise, if any single is not loaded, it
     * shows the download icon and a tap starts them all. Otherwise both are hidden and a tap does
     * nothing.
     */
    private fun refreshList() {
        val list = buildList()
        val loadingItems = list.filterIsInstance<HandleSingleHomeItem>()
            .filter { it.state == HandleSingleHomeItem.Type.NOT_LOADED }
        val loadingInProgressItems = list.filterIsInstance<HandleSingleHomeItem>()
            .filter { it.state == HandleSingleHomeItem.Type.LOADING }
        when {
            loadingInProgressItems.isNotEmpty() -> {
                ivDownload.invisible()
                progressContainer.visible()
                // The handler captures this build's lists; rebinding on every refresh keeps it
                // current.
                loadingContainer.click {
                    loadingInProgressItems.forEach {
                        libViewModel.cancelReq(it.id)
                    }
                }
            }
            loadingItems.isNotEmpty() -> {
                ivDownload.visible()
                progressContainer.invisible()
                loadingContainer.click {
                    loadingItems.forEach {
                        // Each single's series id is taken from the stored singles, with empty as
                        // the fallback.
                        libViewModel.startLoad(it.id, singles.find { sing -> sing.id == it.id }?.seriesId ?: "")
                    }
                }
            }
            else -> {
                ivDownload.invisible()
                progressContainer.invisible()
                loadingContainer.click { }
            }
        }
        // Handing the built list to the adapter.
        contentAdapter.collection = list

    }

    /**
     * A null purchase is ignored. Otherwise an order is created for the in-flight product, and its
     * state is later handled by the observer set up in onCreate.
     */
    private fun onProductPurchased(details: Purchase?) {
        if (details != null) {
            orderViewModel.createInAppOrder(processingProduct, details)
            refreshList()
        }
    }

    // Runs the callback for whichever of arch or book the screen was opened with; null if neither.
    private fun <T> choose(arch: (Arch) -> T, book: (BookLib) -> T): T? =
        this.arch.let {
            if (it == null) {
                this.book?.let(book)
            } else {
                arch(it)
            }
        }

    /**
     * Shows the library action dialog. Each action only uses the first product it returns.
     */
    private fun showDialog(prod: List<Product>, type: LibrarySingleActionDialogFragment.Type) {
        LibrarySingleActionDialogFragment.newInstance(prod, type).also {
            it.action = { type, ids ->
                when (type) {
                    LibrarySingleActionDialogFragment.ActionType.DELETE -> {
                        ids?.firstOrNull()?.also {
                            showDeleteDialog(it)
                        }
                    }
                    LibrarySingleActionDialogFragment.ActionType.UPDATE -> {
                        ids?.firstOrNull()?.also {
                            // An update reuses the download path, using the product's series id.
                            libViewModel.startLoad(it.id, it.series?.id ?: "")
                        }
                    }
                    LibrarySingleActionDialogFragment.ActionType.READ -> {
                        // Opens the reader for the returned product with the arch or book id of
                        // this screen.
                        ids?.firstOrNull()?.also { product ->
                            choose({ arch ->
                                navigator.readComics(
                                    this,
                                    product.id,
                                    product.name,
                                    seriesId,
                                    archId = arch.id,
                                    source = product.status?.source,
                                    percent = product.status?.readPercent()
                                )
                            }, { book ->
                                navigator.readComics(
                                    this,
                                    product.id,
                                    product.name,
                                    seriesId,
                                    bookId = book.id,
                                    source = product.status?.source,
                                    percent = product.status?.readPercent()
                                )
                            })
                        }
                    }
                }
            }
        }.show(supportFragmentManager, "actionMenu")
    }

    /**
     * Deletes only when the positive button is pressed; the negative button just dismisses.
     */
    private fun showDeleteDialog(prod: Product) {
        AlertDialog.Builder(this, R.style.BubbleDialogTheme)
            .setTitle(R.string.delete_title)
            .setMessage(getString(R.string.sure_to_delete))
            .setPositiveButton(getString(R.string.yes)) { dialog, _ ->
                libViewModel.deleteSingle(prod.id)
                dialog.dismiss()
            }
            .setNegativeButton(getString(R.string.no)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    private fun showNoNetworkDialog() {
        NoNetworkDialogFragment.newInstance()
            .show(supportFragmentManager, "no_network_dialog")
    }

    companion object {
        private const val INTENT_EXTRA_PARAM_ARCH = "INTENT_PARAM_ARCH"
        private const val INTENT_EXTRA_PARAM_BOOK = "INTENT_PARAM_BOOK"
        private const val INTENT_EXTRA_PARAM_SERIES_NAME = "INTENT_PARAM_SERIES_NAME"
        private const val INTENT_EXTRA_PARAM_SERIES_ID = "INTENT_PARAM_SERIES_ID"

        /**
         * Builds the intent for an arch. The activity tells arch from book by which extra is
         * present.
         */
        fun callingIntent(context: Context, arch: Arch, seriesName: String, seriesId: String) =
            Intent(context, ArchDetailsActivity::class.java).also {
                it.putExtra(INTENT_EXTRA_PARAM_ARCH, arch)
                it.putExtra(INTENT_EXTRA_PARAM_SERIES_NAME, seriesName)
                it.putExtra(INTENT_EXTRA_PARAM_SERIES_ID, seriesId)
            }

        /**
         * Same as above for a book; only the extra key differs.
         */
        fun callingIntent(context: Context, book: BookLib, seriesName: String, seriesId: String) =
            Intent(context, ArchDetailsActivity::class.java).also {
                it.putExtra(INTENT_EXTRA_PARAM_BOOK, book)
                it.putExtra(INTENT_EXTRA_PARAM_SERIES_NAME, seriesName)
                it.putExtra(INTENT_EXTRA_PARAM_SERIES_ID, seriesId)
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the listener so billing results stop reaching a destroyed activity.
        billingProcessor?.setListener(null)
    }

    /**
     * Clears the in-flight product so another purchase can start, then reports the message in a
     * snackbar.
     */
    override fun onError(text: String) {
        processingProduct = null
        handleFailure(Failure.InAppPurchmentFailure(Throwable(text)))
    }

    /**
     * Forwards the completed purchase to order creation.
     */
    override fun onSuccessPayment(purchase: Purchase?) {
        onProductPurchased(purchase)
    }

    /**
     * SKU details from querySkuDetails arrive here, and the billing flow is launched on this
     * activity.
     */
    override fun onSuccessLoadDetails(details: SkuDetails?) {
        lifecycleScope.launch {
            billingProcessor?.launchBillingFlow(
                this@ArchDetailsActivity,
                details
            )
        }
    }
}
