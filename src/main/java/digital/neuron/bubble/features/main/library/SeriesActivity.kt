/*
 * Shows one library series: it reads a SeriesLib from the launching intent, asks LibraryViewModel
 * for that series' singles, arcs and books, and lists them in sections of a ContentAdapter.
 * onResume and pull-to-refresh both call loadSeriesDetails. When singles arrive,
 * renderSeriesDetails subscribes to the download statuses of those ids. Each content or status
 * update ends in updateUi, which rebuilds the whole list from the view model's current values and
 * the statuses map. Taps on an issue read, cancel or download it according to its status, and long
 * actions go through LibrarySingleActionDialogFragment. Failures stop the spinners and show a
 * dialog or a snackbar with a refresh action.
 */
package digital.neuron.bubble.features.main.library

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.adapters.holders.ArchsHorItem
import digital.neuron.bubble.adapters.holders.MoreHomeItem
import digital.neuron.bubble.adapters.holders.ProductsHorItem
import digital.neuron.bubble.adapters.holders.TitleHomeItem
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.loadFromUrl
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.core.platform.BaseActivity
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.data.SeriesLib
import digital.neuron.bubble.data.SingleInfo
import digital.neuron.bubble.features.main.LibrarySingleActionDialogFragment
import digital.neuron.bubble.features.main.LibrarySingleActionDialogFragment.ActionType
import digital.neuron.bubble.features.main.LibrarySingleActionDialogFragment.Type
import digital.neuron.bubble.features.main.NoNetworkDialogFragment
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.viewmodels.LibraryViewModel
import kotlinx.android.synthetic.main.activity_series.*
import javax.inject.Inject

class SeriesActivity : BaseActivity() {

    companion object {
        /**
         * Key under which callingIntent parcels the series and onCreate reads it back.
         */
        private const val INTENT_EXTRA_PARAM_SERIES = "INTENT_PARAM_SERIES"

        fun callingIntent(context: Context, series: SeriesLib) = Intent(context, SeriesActivity::class.java).apply {
            putExtra(INTENT_EXTRA_PARAM_SERIES, series)
        }
    }

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var contentAdapter: ContentAdapter

    private lateinit var libViewModel: LibraryViewModel

    private var series: SeriesLib? = null
    /**
     * Kept so renderSeriesDetails can remove its observers before subscribing to the status query
     * for a new id list.
     */
    private var statusesLive: LiveData<List<SingleInfo>>? = null
    /**
     * Statuses keyed by single id, empty until the first status list arrives; updateUi attaches
     * each single's entry here to its product.
     */
    private var statuses = mapOf<String, SingleInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_series)
        // Injection must come before initializeView, which puts contentAdapter on the
        // RecyclerView, and before viewModelFactory is used below.
        appComponent.inject(this)

        // finish() only schedules closing, so the rest of onCreate still runs with series null;
        // uses below go through ?. with empty-string fallbacks.
        if (intent.hasExtra(INTENT_EXTRA_PARAM_SERIES)) {
            series = intent.getParcelableExtra(INTENT_EXTRA_PARAM_SERIES)
        } else {
            finish()
        }

        initializeView()

        // Arrival order does not matter, since every content observer ends in updateUi, which
        // reads all current values at once.
        libViewModel = ViewModelProviders.of(this, viewModelFactory).get(LibraryViewModel::class.java).apply {
            observe(singlesBySeries) { renderSeriesDetails() }
            observe(archsBySeries) { updateUi() }
            observe(booksBySeries) { updateUi() }
            failureObserve(failure, ::handleFailure)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves exactly like back.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    private fun initializeView() {
        setSupportActionBar(toolbar)

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            // Sets the activity title, which the action bar shows, to the series name.
            this@SeriesActivity.title = series?.name
        }
        // Tints the up arrow white over whatever colour the drawable has.
        toolbar.navigationIcon?.run {
            setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        }
        ivSeriesCover.loadFromUrl(series?.cover?.url)
        ivLogo.loadFromUrl(series?.logo?.url)

        rvProducts.layoutManager = LinearLayoutManager(this)
        rvProducts.adapter = contentAdapter

        // Pull-to-refresh runs the same load as onResume.
        swipeToRefresh.setOnRefreshListener(::loadSeriesDetails)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so coming back from the reader or another screen shows current
        // lists and statuses.
        loadSeriesDetails()
    }

    private fun loadSeriesDetails() {
        // Both spinners stay on until updateUi or handleFailure turns them off.
        swipeToRefresh?.isRefreshing = true
        rvProducts?.visible()

        showProgress()
        // Nothing is requested when the series or its id is null.
        series?.id?.let(libViewModel::loadSeriesDetails)
    }

    private fun renderSeriesDetails() {
        hideProgress()

        // Without removing the old observer, each reload would add another status subscription,
        // and each of them would call updateUi.
        statusesLive?.removeObservers(this)
        // The status query covers only the singles currently loaded; an empty list gives an empty
        // id list.
        val ids = libViewModel.singlesBySeries.value.orEmpty().map { it.id }
        statusesLive = libViewModel.getStatusesByIds(ids)
        statusesLive?.let {
            observe(it) { handleStatuses(it) }
        }

        updateUi()
    }

    private fun handleStatuses(list: List<SingleInfo>?) {
        // Builds an id-to-status map. For example [A, B] becomes {A.id to A, B.id to B}; if an id
        // appears twice, the later entry wins.
        statuses = list.orEmpty().map { it.id to it }.toMap()
        updateUi()
    }

    private fun updateUi() {
        // The whole adapter collection is rebuilt on each call rather than patched.
        swipeToRefresh.isRefreshing = false

        contentAdapter.run {

            // The issues title, row and More item are always added, even when there are no
            // singles; the arcs and books sections appear only when non-empty.
            val collection = libViewModel.singlesBySeries.value.orEmpty()
            val products = mutableListOf<BaseContentItem>()
            products.add(TitleHomeItem(getString(R.string.issues)).also { it.background = R.color.colorBackground })

            products.add(
                ProductsHorItem(
                    collection.map { it.asLibProduct(status = statuses[it.id]) },
                    true,
                    false,
                    clickItem = { product, extras ->
                        // Downloaded issues are read (or updated), pending ones cancelled, others downloaded
                        when {
                            // A downloaded issue that needs an update opens the update dialog.
                            // Otherwise the reader opens at its saved read percent and source.
                            product.status?.status == SingleInfo.STATUS.COMPLETED -> {
                                if (product.needUpdate == true) {
                                    showDialog(
                                        listOf(product),
                                        Type.UPDATE
                                    )
                                } else {

                                    navigator.readComics(
                                        this@SeriesActivity,
                                        product.id,
                                        product.name,
                                        series?.id ?: "",
                                        percent = product.status?.readPercent(),
                                        source = product.status?.source
                                    )
                                }
                            }
                            // A tap on a download that is running or queued cancels it.
                            product.status?.status == SingleInfo.STATUS.LOADING ||
                                    product.status?.status == SingleInfo.STATUS.WAITING_FOR_LOAD -> {
                                libViewModel.cancelReq(product.id)
                            }
                            else -> {
                                // Any other status, including no status entry at all (null),
                                // starts a download.
                                libViewModel.startLoad(product.id, series?.id ?: "")
                            }
                        }
                    },
                    clickMore = { product, extras ->
                        showDialog(
                            listOf(product),
                            if (product.needUpdate == true) {
                                // needUpdate false or null both give the READ menu.
                                Type.UPDATE
                            } else {
                                Type.READ
                            }
                        )
                    }
                )
            )

            products.add(
                MoreHomeItem(getString(R.string.issues)) {
                    // Opens the full list of this series' issues.
                    navigator.showMySingles(this@SeriesActivity, series!!)
                }.also { it.background = R.color.colorBackground }
            )

            // takeIf drops both null and empty lists, so no arcs title or More item is shown for
            // them.
            libViewModel.archsBySeries.value?.takeIf { it.isNotEmpty() }?.let { collection ->
                products.add(TitleHomeItem(getString(R.string.archs)).also { it.background = R.color.colorBackground })
                products.add(
                    ArchsHorItem(collection) { data, extras ->
                        navigator.showArchDetails(
                            this@SeriesActivity,
                            data,
                            series?.id ?: "",
                            series?.name ?: "",
                            extras
                        )
                    }
                )
                // Opens the full list of this series' arcs.
                products.add(
                    MoreHomeItem(getString(R.string.archs)) {
                        navigator.showMyArchs(this@SeriesActivity, series!!)
                    }.also { it.background = R.color.colorBackground }
                )
            }

            libViewModel.booksBySeries.value?.takeIf { it.isNotEmpty() }?.let { collection ->
                products.run {
                    add(TitleHomeItem(getString(R.string.books)).also { it.background = R.color.colorBackground })
                    // A book tap maps the Product back to the source item by id. first throws if
                    // nothing matches, but the products are mapped from this same collection.
                    add(
                        ProductsHorItem(
                            collection.map { it.asProduct() },
                            true,
                            false,
                            clickItem = { comics, extras ->
                                val selected = collection.first { it.id == comics.id }
                                navigator.showBookDetails(
                                    this@SeriesActivity,
                                    selected,
                                    series?.id ?: "",
                                    series?.name ?: "",
                                    extras
                                )
                            }
                        )
                    )
                    // Opens the full list of this series' books.
                    add(MoreHomeItem(getString(R.string.books)) {
                        navigator.showMyBooks(this@SeriesActivity, series!!)
                    }.also { it.background = R.color.colorBackground })
                }
            }
            // Assigning the collection replaces everything the adapter shows.
            this.collection = products
        }
    }

    /**
     * Both spinners are cleared for every failure, but only network and server failures get a
     * message; the when has no else branch.
     */
    private fun handleFailure(failure: Failure) {
        swipeToRefresh.isRefreshing = false
        hideProgress()
        when (failure) {
            is Failure.NetworkConnection -> showNoNetworkDialog()
            is Failure.ServerError -> renderFailure(failure.text ?: getString(R.string.failure_server_error))
        }
    }

    /**
     * Both overloads offer a refresh action that reruns loadSeriesDetails.
     */
    private fun renderFailure(message: Int) {
        notifyWithAction(message, R.string.action_refresh, ::loadSeriesDetails)
    }

    private fun renderFailure(message: String) {
        notifyWithAction(message, R.string.action_refresh, ::loadSeriesDetails)
    }

    internal fun showProgress() = progressStatus(View.VISIBLE)
    internal fun hideProgress() = progressStatus(View.GONE)
    /**
     * The progress view is shown or hidden by visibility alone.
     */
    private fun progressStatus(viewStatus: Int) {
        progress.visibility = viewStatus
    }

    /**
     * Does nothing when the content view is absent.
     */
    internal fun notify(@StringRes message: Int) = content?.let { Snackbar.make(it, message, Snackbar.LENGTH_SHORT).show() }

    internal fun notifyWithAction(@StringRes message: Int, @StringRes actionText: Int, action: () -> Any) =
        content?.let {
            // An indefinite snackbar stays until its action is tapped or it is dismissed.
            Snackbar.make(it, message, Snackbar.LENGTH_INDEFINITE).apply {
                setAction(actionText) { action() }
                setActionTextColor(ContextCompat.getColor(it.context, R.color.colorTextPrimary))
            }.show()
        }

    internal fun notifyWithAction(message: String, @StringRes actionText: Int, action: () -> Any) =
        content?.let {
            Snackbar.make(it, message, Snackbar.LENGTH_INDEFINITE).apply {
                setAction(actionText) { action() }
                setActionTextColor(ContextCompat.getColor(it.context, R.color.colorTextPrimary))
            }.show()
        }

    private fun showDeleteDialog(product: Product) {
        // Only completed downloads get the confirmation; for any other status nothing happens.
        if (product.status?.status == SingleInfo.STATUS.COMPLETED)
            AlertDialog.Builder(this, R.style.BubbleDialogTheme)
                .setTitle(R.string.delete_title)
                .setMessage(R.string.sure_to_delete)
                .setPositiveButton(getString(R.string.yes)) { dialog: DialogInterface, id: Int ->
                    libViewModel.deleteSingle(product.id)
                    // Deletion is requested before the dialog closes; the list refreshes through
                    // the observers.
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.no) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                }
                .show()
    }

    /**
     * Every branch acts only on the first product of the list the fragment returns. Actions other
     * than READ, DELETE and UPDATE are ignored.
     */
    private fun showDialog(product: List<Product>, type: Type) {
        val popup = LibrarySingleActionDialogFragment.newInstance(
            product,
            type
        )
            .apply {
                action = setAction@{ actionType, list ->
                    when (actionType) {
                        ActionType.READ -> {
                            // A null or empty list leaves only this lambda, not showDialog.
                            val product = list?.firstOrNull() ?: return@setAction
                            navigator.readComics(
                                this@SeriesActivity,
                                product.id,
                                product.name,
                                series?.id ?: "",
                                percent = product.status?.readPercent(),
                                source = product.status?.source
                            )
                        }
                        ActionType.DELETE -> {
                            val product = list?.firstOrNull() ?: return@setAction
                            // Delete goes through a second confirmation instead of deleting at
                            // once.
                            showDeleteDialog(product)
                        }
                        ActionType.UPDATE -> {
                            val product = list?.firstOrNull() ?: return@setAction
                            // Update reuses the same startLoad call as a first download.
                            libViewModel.startLoad(product.id, series?.id ?: "")
                        }
                        else -> {
                        }
                    }
                }
            }
        // Shown under the "actionMenu" tag on the activity's fragment manager.
        popup.show(supportFragmentManager, "actionMenu")
    }

    /**
     * Shows the no-network dialog for a NetworkConnection failure.
     */
    private fun showNoNetworkDialog() =
        NoNetworkDialogFragment.newInstance().show(supportFragmentManager, "no_network_dialog")

}
