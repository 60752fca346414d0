/*
 * Shows one catalog node in one tab. DIGITAL and PHYSICAL tabs show a paged product list with
 * filter and sort. The ABOUT tab shows a description page with related series. onCreate reads the
 * arguments written by newInstance and observes only the LiveData for that tab, and onViewCreated
 * picks the matching adapter. onResume, pull-to-refresh, a sort change and the failure retry
 * action all go through loadData, which sends a tab-specific request to NodeViewModel. Results
 * return through the observers. Filters come back from FilterActivity, the sort comes from a
 * dialog, and both feed the DataRequest built in loadData.
 */
package digital.neuron.bubble.features.products

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.adapters.PagedContentAdapter
import digital.neuron.bubble.adapters.holders.DualProductItem
import digital.neuron.bubble.adapters.holders.FabSpaceItem
import digital.neuron.bubble.adapters.holders.HowToHomeItem
import digital.neuron.bubble.adapters.holders.NodeCoverItem
import digital.neuron.bubble.adapters.holders.NodeDescriptionItem
import digital.neuron.bubble.adapters.holders.NodeFilterItem
import digital.neuron.bubble.adapters.holders.SeriesHomeItem
import digital.neuron.bubble.adapters.holders.TitleHomeItem
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.data.CatalogNode
import digital.neuron.bubble.data.DisplaySettings
import digital.neuron.bubble.data.DisplaySettings.Tabs
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.data.SECTION
import digital.neuron.bubble.data.Series
import digital.neuron.bubble.features.filter.FilterActivity
import digital.neuron.bubble.features.filter.FilterActivity.FiltersData
import digital.neuron.bubble.features.main.WebViewActivity
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.viewmodels.DataRequest
import digital.neuron.bubble.viewmodels.NodeViewModel
import kotlinx.android.synthetic.main.node_fragment.*
import javax.inject.Inject

class NodeFragment : BaseFragment() {

    companion object {

        /**
         * Argument keys are written by newInstance and read back in onCreate, so both sides must
         * use the same constants.
         */
        private const val EXTRA_NODE = "extra_node"
        private const val EXTRA_LANG = "extra_land"
        private const val EXTRA_TAB_TYPE = "extra_tab_type"
        /**
         * Matches the FilterActivity result in onActivityResult.
         */
        private const val REQ_CODE = 8755

        fun newInstance(node: CatalogNode, tab: DisplaySettings.Tabs.Tab, isEnglishContent: Boolean): NodeFragment {
            val fragment = NodeFragment()
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_NODE, node)
            bundle.putBoolean(EXTRA_LANG, isEnglishContent)
            // The tab is stored as its ordinal, and onCreate maps it back by searching
            // Tab.values() for that ordinal.
            bundle.putInt(EXTRA_TAB_TYPE, tab.ordinal)
            fragment.arguments = bundle
            return fragment
        }
    }

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var contentAdapter: PagedContentAdapter

    /**
     * Used only by the ABOUT tab and filled by handleSeries; contentAdapter serves the product
     * tabs.
     */
    @Inject
    lateinit var contentAdapterDesc: ContentAdapter

    private lateinit var nodeViewModel: NodeViewModel
    private lateinit var node: CatalogNode
    private var isEnglishContent: Boolean = false
    private lateinit var nodeTabType: DisplaySettings.Tabs.Tab

    /**
     * Set in onCreate only for DIGITAL and PHYSICAL. getFilters and getFilterCount are reached
     * only from those branches of loadData.
     */
    private lateinit var filters: FiltersData
    /**
     * Index into SORT.values(). The default 0 is NEW, and the same index marks the checked row in
     * the sort dialog.
     */
    private var currentSort: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)

        // If the fragment was not built through newInstance, arguments is null and these !! throw.
        node = arguments?.getParcelable(EXTRA_NODE)!!
        isEnglishContent = arguments?.getBoolean(EXTRA_LANG)!!
        val tabOrdinal = arguments?.getInt(EXTRA_TAB_TYPE)!!
        // Throws if no Tab has the stored ordinal.
        nodeTabType = Tabs.Tab.values().find { it.ordinal == tabOrdinal }!!

        nodeViewModel = ViewModelProviders.of(this, viewModelFactory).get(NodeViewModel::class.java)
        // Only the stream for this tab is observed, so each tab receives just its own results.
        when (nodeTabType) {
            Tabs.Tab.DIGITAL,
            Tabs.Tab.PHYSICAL -> observe(nodeViewModel.nodeResults) {
                swipeToRefresh.isRefreshing = false
                contentAdapter.submitList(it)
            }
            Tabs.Tab.ABOUT -> observe(nodeViewModel.seriesLive, ::handleSeries)
            else -> {
            }
        }
        // Failures are observed for every tab, including ABOUT.
        failureObserve(nodeViewModel.failure, ::handleFailure)

        when (nodeTabType) {
            Tabs.Tab.DIGITAL -> filters = FiltersData(true)
            Tabs.Tab.PHYSICAL -> filters = FiltersData(false)
            else -> {
            }
        }
    }

    override fun layoutId() = R.layout.node_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rvContent.layoutManager = LinearLayoutManager(context)
        rvContent.adapter = when (nodeTabType == Tabs.Tab.ABOUT) {
            true -> contentAdapterDesc
            else -> contentAdapter.apply {

                // For the primary action, the filter item opens FilterActivity with the current
                // filters and its result returns under REQ_CODE. Products open their details, and
                // a series opens as a CatalogNode in SECTION.SERIES. The as? casts skip payloads
                // of the wrong type.
                action1 = { item, data ->
                    when (item) {
                        is NodeFilterItem -> startActivityForResult(
                            FilterActivity.callingIntent(requireContext(), node.id, filters),
                            REQ_CODE
                        )
                        is DualProductItem -> (data as? Product)?.let { product ->
                            navigator.showProductDetails(activity as Activity, product)
                        }
                        is SeriesHomeItem -> (data as? Series)?.let { series ->
                            navigator.showNodeDetails(requireContext(), series.toCatalogNode(SECTION.SERIES), isEnglishContent)
                        }
                    }
                }

                // The secondary action is handled only for the filter item, where it opens the
                // sort dialog.
                action2 = { item, _ ->
                    when (item) {
                        is NodeFilterItem -> showSortDialog()
                    }
                }
            }
        }

        // A pull-to-refresh reloads with the current filters and sort.
        swipeToRefresh.setOnRefreshListener { loadData() }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from FilterActivity reloads with the filters that
        // onActivityResult has just stored.
        loadData()
    }

    private fun loadData() {
        // The safe call leaves the spinner untouched when swipeToRefresh is null.
        val srl = swipeToRefresh
        srl?.isRefreshing = true
        showProgress()

        when (nodeTabType) {
            // The boolean separates digital from physical, matching the FiltersData flag set in
            // onCreate. The sort is sent both as the "sort" pair inside getFilters() and as the
            // raw index.
            Tabs.Tab.DIGITAL -> nodeViewModel.loadProductsById(DataRequest(node, true, isEnglishContent, getFilters(), getFilterCount(), currentSort))
            Tabs.Tab.PHYSICAL -> nodeViewModel.loadProductsById(DataRequest(node, false, isEnglishContent, getFilters(), getFilterCount(), currentSort))
            Tabs.Tab.ABOUT -> nodeViewModel.loadSeries(node.id)
            else -> Unit
        }
    }

    /**
     * Rebuilds the whole ABOUT list in this order: cover, description and map link. The grey
     * series section follows only when the series list is non-empty. A null list is treated as
     * empty.
     */
    private fun handleSeries(ser: List<CatalogNode>?) {
        swipeToRefresh.isRefreshing = false
        val series = ser.orEmpty()
        val list = mutableListOf<BaseContentItem>()

        when (node.section) {
            // Special offers show the node name on the cover with no logo; other sections show the
            // logo with no name.
            SECTION.SPECIAL_OFFERS -> NodeCoverItem(node.cover?.url.orEmpty(), "", node.nameNode)
            else -> NodeCoverItem(node.cover?.url.orEmpty(), node.logo?.url.orEmpty(), "")
        }.also(list::add)

        NodeDescriptionItem(getString(R.string.series_description, node.nameNode), node.description).also(list::add)
        HowToHomeItem { WebViewActivity.start(context, WebViewActivity.Companion.TYPE.MAP) }.also(list::add)
        if (!series.isNullOrEmpty()) {
            TitleHomeItem(getString(R.string.another_series)).also { it.background = R.color.colorBackgroundGrey }.also(list::add)

            SeriesHomeItem(series) { s, _ ->
                navigator.showNodeDetails(requireContext(), s, isEnglishContent)
            }.also { it.background = R.color.colorBackgroundGrey }.also(list::add)

            // All three trailing items share the grey background.
            FabSpaceItem().also { it.background = R.color.colorBackgroundGrey }.also(list::add)
        }

        // Replaces the previous collection wholesale on each delivery.
        contentAdapterDesc.collection = list
    }

    /**
     * selection tracks the tapped row without committing it. Only Done with a different row
     * updates currentSort and reloads, and dismissing the dialog keeps the old sort. For example,
     * with currentSort 0, tapping row 4 and pressing Done sets currentSort to 4, and loadData then
     * sends sort=-web_current_price.
     */
    private fun showSortDialog() {
        var selection = currentSort
        AlertDialog.Builder(requireContext(), R.style.SingleChoiceDialog)
            .setTitle(R.string.sort)
            .setSingleChoiceItems(SORT.values().map { getString(it.title) }.toTypedArray(), currentSort) { _, which -> selection = which }
            .setPositiveButton(R.string.abc_action_mode_done) { _, _ ->
                if (selection != currentSort) {
                    currentSort = selection
                    loadData()
                }
            }
            .show()
    }

    /**
     * For example, with currentSort 2, getFilters below adds the pair "sort" to "purchased_count".
     */
    private fun getFilterCount() = filters.getCount()
    /**
     * The filters' query parameters plus the current sort.
     */
    private fun getFilters() = filters.getFilters() + ("sort" to SORT.values()[currentSort].key)

    /**
     * Only an OK result for REQ_CODE replaces filters, and a missing extra leaves them unchanged.
     * No reload happens here; the reload comes from the onResume that follows. Any other result,
     * including a cancelled filter screen, goes to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQ_CODE && resultCode == Activity.RESULT_OK) {
            data?.getParcelableExtra<FiltersData>("extra_filters")?.let { filters = it }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * A TheSameDataReq failure only stops the indicators without a message. Other failure types,
     * and null, are ignored.
     */
    private fun handleFailure(failure: Failure?) {
        when (failure) {
            is Failure.NetworkConnection -> R.string.failure_network_connection.let(::renderFailure)
            is Failure.ServerError -> (failure.text ?: getString(R.string.failure_server_error)).let(::renderFailure)
            is Failure.TheSameDataReq -> {
                swipeToRefresh.isRefreshing = false
                hideProgress()
            }
        }
    }

    /**
     * Both overloads stop the indicators and offer a refresh action that reruns loadData. This one
     * takes a string resource, and the next takes server text.
     */
    private fun renderFailure(@StringRes message: Int) {
        swipeToRefresh.isRefreshing = false
        hideProgress()
        notifyWithAction(message, R.string.action_refresh) { loadData() }
    }

    private fun renderFailure(message: String) {
        swipeToRefresh.isRefreshing = false
        hideProgress()
        notifyWithAction(message, R.string.action_refresh) { loadData() }
    }

    /**
     * Declaration order matters because currentSort and the dialog rows use the ordinal. key is
     * sent as the sort value, and a leading "-" marks the reverse order of the same field.
     */
    enum class SORT(@StringRes val title: Int, val key: String) {
        NEW(R.string.from_old_to_new, "release_date"),
        NEW_DESC(R.string.from_new_to_old, "-release_date"),
        POPULAR(R.string.by_popularity, "purchased_count"),
        COST(R.string.by_price_asc, "web_current_price"),
        COST_DESC(R.string.by_price_desc, "-web_current_price"),
        NAME(R.string.sort_by_name, "name"),
        NAME_DESC(R.string.sort_by_name_desc, "-name");
    }
}
