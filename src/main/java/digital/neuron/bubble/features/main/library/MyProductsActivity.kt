/*
 * Shows the user's purchased items from one series as a two-column list under a title row. The
 * launching intent chooses whether these are singles, arcs or books. onCreate reads the intent
 * extras, registers LibraryViewModel observers and sets up the RecyclerView. onResume and
 * swipe-to-refresh both call loadData, which asks the view model for that type's items. Each
 * result reaches an observer that rebuilds the adapter's whole collection in updateUi; for
 * singles, renderSingles first subscribes to status data for the current ids so download state can
 * be merged in. Failures stop the refresh spinner and show either a no-network dialog or a
 * snackbar with a retry action.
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
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.adapters.holders.DualArchItem
import digital.neuron.bubble.adapters.holders.DualProductItem
import digital.neuron.bubble.adapters.holders.TitleHomeItem
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.core.platform.BaseActivity
import digital.neuron.bubble.data.Arch
import digital.neuron.bubble.data.BookLib
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.data.SeriesLib
import digital.neuron.bubble.data.SingleInfo
import digital.neuron.bubble.data.SingleLib
import digital.neuron.bubble.features.main.LibrarySingleActionDialogFragment
import digital.neuron.bubble.features.main.NoNetworkDialogFragment
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.viewmodels.LibraryViewModel
import kotlinx.android.synthetic.main.activity_my_products.*
import javax.inject.Inject

class MyProductsActivity : BaseActivity() {
    companion object {
        /**
         * Both extras are required, because onCreate finishes the activity when either one is
         * missing. The series travels as a Parcelable and the enum as a Serializable.
         */
        fun callingIntent(context: Context, series: SeriesLib, screenType: ScreenType): Intent {
            return Intent(context, MyProductsActivity::class.java).apply {
                putExtra(INTENT_EXTRA_PARAM_SER, series)
                putExtra(INTENT_EXTRA_PARAM_SCREEN_TYPE, screenType)
            }
        }

        private const val INTENT_EXTRA_PARAM_SCREEN_TYPE = "INTENT_PARAM_SCREEN_TYPE"
        private const val INTENT_EXTRA_PARAM_SER = "INTENT_PARAM_SER"
    }

    /**
     * Picks the view model load, the screen title and the list builder. Every `when` over it is
     * exhaustive, so a new value must be handled in loadData, initializeView and updateUi.
     */
    enum class ScreenType {
        SINGLES,
        ARCHS,
        BOOKS,
    }

    private val sortList by lazy {
        listOf(
            getString(R.string.by_publish_date),
            getString(R.string.by_purchase_date),
            getString(R.string.by_opening_date),
        )
    }

    @Inject
    lateinit var contentAdapter: ContentAdapter

    @Inject
    lateinit var libViewModel: LibraryViewModel

    @Inject
    lateinit var navigator: Navigator

    private lateinit var series: SeriesLib

    private lateinit var type: ScreenType

    /**
     * Kept so renderSingles can remove the observers of the previous status source before
     * subscribing to one built for the new id list. Without this, handlers for old id lists would
     * keep calling handleStatuses.
     */
    private var statusesLive: LiveData<List<SingleInfo>>? = null
    /**
     * Status per single id, read by buildSingle. An empty map makes singles render with a null
     * status.
     */
    private var statuses: Map<String, SingleInfo> = emptyMap()


    /**
     * When one of these is non-null, the matching builder appends a "more" title row and a second
     * block of pairs after the purchased items. When it is null, nothing is added.
     */
    private var singlesMore: List<SingleLib>? = null
    private var archMore: List<Arch>? = null
    private var booksMore: List<BookLib>? = null

    private var currentSort: Int = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_products)
        appComponent.inject(this)
        // If either extra is missing, the activity finishes and returns before the lateinit fields
        // type and series are set. Nothing else in onCreate runs in that case.
        if (intent.hasExtra(INTENT_EXTRA_PARAM_SCREEN_TYPE) && intent.hasExtra(
                INTENT_EXTRA_PARAM_SER
            )
        ) {
            type =
                intent.getSerializableExtra(INTENT_EXTRA_PARAM_SCREEN_TYPE) as ScreenType
            // A series extra that is not a SeriesLib falls back to a default SeriesLib().
            series = intent.getParcelableExtra<Parcelable>(INTENT_EXTRA_PARAM_SER) as? SeriesLib ?: SeriesLib()
        } else {
            finish()
            return
        }
        // Replaces the injected instance with the activity-scoped one from the factory. Observers
        // are registered here, before onResume triggers the first loadData. Singles go through
        // renderSingles to refresh their status subscription, while arcs and books render straight
        // away.
        libViewModel = ViewModelProviders.of(this, viewModelFactory).get(LibraryViewModel::class.java).apply {
            observe(singlesBySeries) { renderSingles() }
            observe(archsBySeries) { updateUi() }
            observe(booksBySeries) { updateUi() }
            failureObserve(failure, ::handleFailure)
        }
        initializeView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    private fun initializeView() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            // The title is set only when a support action bar exists.
            title = when (type) {
                ScreenType.SINGLES -> getString(R.string.screen_title_my_singles)
                ScreenType.ARCHS -> getString(R.string.screen_title_my_archs)
                ScreenType.BOOKS -> getString(R.string.screen_title_my_books)
            }
        }
        // Tints the up arrow white. If the toolbar has no navigation icon, this does nothing.
        findViewById<Toolbar>(R.id.toolbar).navigationIcon?.setColorFilter(
            Color.WHITE,
            PorterDuff.Mode.SRC_ATOP
        )
        with(rvProducts) {
            layoutManager = LinearLayoutManager(this@MyProductsActivity)
            adapter = contentAdapter
        }
        // Pull-to-refresh reruns the same load as onResume.
        swipeToRefresh.setOnRefreshListener { loadData() }
    }

    /**
     * Loads on every return to the foreground, so the list reflects downloads, reads or deletions
     * done on other screens.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    private fun loadData() {
        // The spinner turned on here is turned off only by updateUi or handleFailure.
        swipeToRefresh?.isRefreshing = true
        rvProducts?.visible()
        when (type) {
            ScreenType.ARCHS -> libViewModel.loadArchsBySeries(series.id)
            ScreenType.SINGLES -> libViewModel.loadSinglesBySeries(series.id)
            ScreenType.BOOKS -> libViewModel.loadBooksBySeries(series.id)
        }
    }

    /**
     * Runs on each new singles list. The status source is rebuilt from the current ids; a null
     * list gives an empty id list. updateUi then renders at once, without waiting for statuses.
     */
    private fun renderSingles() {
        statusesLive?.removeObservers(this)
        statusesLive =
            libViewModel.getStatusesByIds(
                libViewModel.singlesBySeries.value?.map { it.id } ?: listOf()
            )
        statusesLive?.let { observe(it, ::handleStatuses) }
        updateUi()
    }

    private fun handleStatuses(statuses: List<SingleInfo>?) {
        // A null list clears all statuses. If ids repeat, associateBy keeps the last entry for
        // each id.
        this.statuses = statuses?.associateBy { it.id } ?: emptyMap()
        updateUi()
    }

    /**
     * Rebuilds the full list on every call: a title row, then items in pairs. For example, 5
     * purchased singles give the title plus 3 rows holding 2, 2 and 1 items. It also ends the
     * refresh and progress states started by loadData.
     */
    private fun updateUi() {
        hideProgress()
        swipeToRefresh.isRefreshing = false
        val list =
            mutableListOf<BaseContentItem>(TitleHomeItem(getString(R.string.my_purchases)).apply { background = R.color.colorBackground25 })
        when (type) {
            ScreenType.ARCHS -> list.addAll(
                buildArchs { arch, extras ->
                    navigator.showArchDetails(
                        this,
                        arch,
                        series.id,
                        series.name ?: "",
                        extras
                    )
                }
            )
            ScreenType.SINGLES -> list.addAll(
                buildSingle(
                    { prod, _ ->
                        when (prod.status?.status) {
                            SingleInfo.STATUS.COMPLETED -> {
                                if (prod.needUpdate == true)
                                    showDialog(listOf(prod), LibrarySingleActionDialogFragment.Type.UPDATE)
                                else
                                    navigator.readComics(this, prod.id, prod.name, series.id, percent = prod.status?.readPercent(), source = prod.status?.source)
                            }
                            SingleInfo.STATUS.LOADING,
                            SingleInfo.STATUS.WAITING_FOR_LOAD -> libViewModel.cancelReq(prod.id)
                            else -> libViewModel.startLoad(prod.id, series.id)
                        }
                    },
                    { prod, _ ->
                        showDialog(
                            listOf(prod),
                            if (prod.needUpdate == true) LibrarySingleActionDialogFragment.Type.UPDATE else LibrarySingleActionDialogFragment.Type.READ
                        )
                    }
                )
            )
            ScreenType.BOOKS -> list.addAll(
                buildBooks { book, extras ->
                    libViewModel.booksBySeries.value?.let {
                        navigator.showBookDetails(
                            this,
                            it.first { b -> b.id == book.id },
                            series.id,
                            series.name ?: "",
                            extras
                        )
                    }
                }
            )
        }
        // Replaces the adapter's whole collection with the freshly built list.
        contentAdapter.collection = list
    }

    /**
     * Asks for confirmation only for completed singles. For any other status, the call does
     * nothing.
     */
    private fun showDeleteDialog(prod: Product) {
        if (prod.status?.status == SingleInfo.STATUS.COMPLETED) {
            AlertDialog.Builder(this, R.style.BubbleDialogTheme)
                .setTitle(R.string.delete_title)
                .setMessage(R.string.sure_to_delete)
                .setPositiveButton(getString(R.string.yes)) { dialog, _ ->
                    libViewModel.deleteSingle(prod.id)
                    dialog.dismiss()
                }
                .setNegativeButton(getString(R.string.no)) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }


    /**
     * Pairs the purchased singles with chunked(2), so an odd count leaves the last row with one
     * item. Purchased singles get their status merged in through asLibProduct, while "more"
     * singles use asProduct and carry no status.
     */
    private fun buildSingle(
        clickItem: (Product, Navigator.Extras?) -> Unit,
        moreItem: (Product, Navigator.Extras?) -> Unit
    ): MutableList<BaseContentItem> {
        val list = mutableListOf<BaseContentItem>()
        // A null or empty list adds no rows, not even a placeholder.
        libViewModel.singlesBySeries.value?.takeIf { it.isNotEmpty() }?.let { series ->
            series.chunked(2).forEach { items ->
                list.add(
                    DualProductItem(
                        items.map { it.asLibProduct(statuses[it.id]) }, true, false,
                        clickItem = clickItem,
                        moreItem = moreItem
                    )
                )
            }
        }
        singlesMore?.let { series ->
            list += TitleHomeItem(getString(R.string.more)).apply { background = R.color.colorBackground25 }
            series.chunked(2).forEach { items ->
                list.add(
                    DualProductItem(
                        items.map { it.asProduct() }, true, false,
                        clickItem = clickItem,
                        moreItem = moreItem
                    )
                )
            }
        }
        return list
    }

    /**
     * Same pairing as buildSingle, but book rows get no "more" handler, and no status is merged
     * in.
     */
    private fun buildBooks(clickItem: (Product, Navigator.Extras?) -> Unit): MutableList<BaseContentItem> {
        val list = mutableListOf<BaseContentItem>()
        libViewModel.booksBySeries.value?.takeIf { it.isNotEmpty() }?.let { series ->
            series.chunked(2).forEach { items ->
                list.add(
                    DualProductItem(
                        items.map { it.asProduct() }, true, false,
                        clickItem = clickItem
                    )
                )
            }
        }
        booksMore?.let { series ->
            list += TitleHomeItem(getString(R.string.more)).apply { background = R.color.colorBackground25 }
            series.chunked(2).forEach { items ->
                list.add(
                    DualProductItem(
                        items.map { it.asProduct() }, true, false,
                        clickItem = clickItem
                    )
                )
            }
        }
        return list
    }

    /**
     * Arc rows receive the Arch objects directly, in pairs.
     */
    private fun buildArchs(clickItem: (Arch, Navigator.Extras?) -> Unit): MutableList<BaseContentItem> {
        val list = mutableListOf<BaseContentItem>()
        libViewModel.archsBySeries.value?.takeIf { it.isNotEmpty() }?.let { series ->
            series.chunked(2).forEach { items ->
                list.add(
                    DualArchItem(items, clickItem)
                )
            }
        }
        archMore?.let { series ->
            list += TitleHomeItem(getString(R.string.more)).apply { background = R.color.colorBackground25 }
            series.chunked(2).forEach { items ->
                list.add(
                    DualArchItem(items, clickItem)
                )
            }
        }
        return list
    }

    internal fun showProgress() = progressStatus(View.VISIBLE)

    internal fun hideProgress() = progressStatus(View.GONE)

    /**
     * Shared by showProgress and hideProgress.
     */
    private fun progressStatus(viewStatus: Int) {
        progress.visibility = viewStatus
    }

    /**
     * Other failure types, and a null failure, only stop the spinner and hide the progress view.
     */
    private fun handleFailure(failure: Failure?) {
        swipeToRefresh.isRefreshing = false
        hideProgress()
        when (failure) {
            is Failure.NetworkConnection -> showNoNetworkDialog()
            is Failure.ServerError -> renderFailure(failure.text ?: getString(R.string.failure_server_error))
        }
    }

    /**
     * Both overloads show an indefinite snackbar whose action reruns loadData.
     */
    private fun renderFailure(@StringRes message: Int) {
        notifyWithAction(message, R.string.action_refresh) { loadData() }
    }

    private fun renderFailure(message: String) {
        notifyWithAction(message, R.string.action_refresh) { loadData() }
    }

    internal fun notify(@StringRes message: Int) =
        findViewById<CoordinatorLayout>(R.id.content)?.let {
            Snackbar.make(it, message, Snackbar.LENGTH_SHORT).show()
        }

    /**
     * LENGTH_INDEFINITE keeps the snackbar on screen until the user acts or it is dismissed. If no
     * CoordinatorLayout with id content exists, nothing is shown and the call returns null.
     */
    internal fun notifyWithAction(
        @StringRes message: Int,
        @StringRes actionText: Int,
        action: () -> Any
    ) =
        findViewById<CoordinatorLayout>(R.id.content)?.let {
            val snackBar = Snackbar.make(it, message, Snackbar.LENGTH_INDEFINITE)
            snackBar.setAction(actionText) { _ -> action.invoke() }
            snackBar.setActionTextColor(ContextCompat.getColor(it.context, R.color.colorTextPrimary))
            snackBar.show()
        }

    /**
     * String-message twin of the overload above, used for server error text.
     */
    internal fun notifyWithAction(
        message: String,
        @StringRes actionText: Int,
        action: () -> Any
    ) =
        findViewById<CoordinatorLayout>(R.id.content)?.let {
            val snackBar = Snackbar.make(it, message, Snackbar.LENGTH_INDEFINITE)
            snackBar.setAction(actionText) { _ -> action.invoke() }
            snackBar.setActionTextColor(ContextCompat.getColor(it.context, R.color.colorTextPrimary))
            snackBar.show()
        }


    /**
     * Each action uses only the first product, even though the dialog receives a list.
     */
    private fun showDialog(prod: List<Product>, type: LibrarySingleActionDialogFragment.Type) {
        LibrarySingleActionDialogFragment.newInstance(prod, type).apply {
            action = setAction@{ action, products ->
                when (action) {
                    LibrarySingleActionDialogFragment.ActionType.READ -> products?.firstOrNull()?.let {
                        navigator.readComics(
                            this@MyProductsActivity,
                            it.id,
                            it.name,
                            series.id,
                            percent = it.status?.readPercent(),
                            source = it.status?.source
                        )
                    }
                    LibrarySingleActionDialogFragment.ActionType.DELETE -> {
                        // With no product, the action returns without doing anything.
                        showDeleteDialog(products?.firstOrNull() ?: return@setAction)
                    }
                    // Updating restarts the download for the single within the current series.
                    LibrarySingleActionDialogFragment.ActionType.UPDATE -> {
                        libViewModel.startLoad(
                            products?.firstOrNull()?.id ?: return@setAction,
                            series.id
                        )
                    }
                }
            }
        }.show(
            supportFragmentManager,
            "actionMenu"
        )
    }


    /**
     * The fixed tag identifies the dialog in the fragment manager.
     */
    private fun showNoNetworkDialog() =
        NoNetworkDialogFragment.newInstance().show(supportFragmentManager, "no_network_dialog")
}
