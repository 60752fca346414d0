/*
 * Shows the user's orders in a paged list with pull-to-refresh, and routes row actions to the
 * order detail screen, the catalog, the navigator or a cancel dialog. onCreate injects
 * dependencies and subscribes to OrderViewModel before any view exists. onViewCreated wires the
 * adapter callbacks, and onResume starts a load. Results come back through render and errors
 * through handleFailure, and both clear the refresh spinner and progress indicator.
 */
package digital.neuron.bubble.features.main

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.PagedContentAdapter
import digital.neuron.bubble.adapters.holders.PlaceholderItem
import digital.neuron.bubble.adapters.holders.ProfileOrderItem
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.color
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.extension.spannable
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.viewmodels.OrderViewModel
import javax.inject.Inject
import androidx.paging.PagedList
import kotlinx.android.synthetic.main.fragment_my_orders.*

class MyOrdersFragment : BaseFragment() {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var pagedContentAdapter: PagedContentAdapter

    private lateinit var orderViewModel: OrderViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run first, because the factory, navigator and adapter are used below and
        // in later lifecycle callbacks.
        appComponent.inject(this)
        // The ViewModel is scoped to this fragment, so it survives configuration changes along
        // with the fragment.
        val viewModel = ViewModelProviders.of(this, viewModelFactory).get(OrderViewModel::class.java)
        observe(viewModel.currentOrderLive) { currentOrder ->
            if (currentOrder != null) {
                // Resetting to null consumes the event, so the reload runs once per new current
                // order; the null emission re-enters this observer but fails the check.
                viewModel.currentOrderLive.value = null
                viewModel.loadOrders(true)
            }
        }
        // Each new paged list goes to render, and failures go to handleFailure.
        observe(viewModel.ordersPaged, ::render)
        failureObserve(viewModel.failure, ::handleFailure)
        orderViewModel = viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeView()
    }

    private fun initializeView() {
        // A pull gesture always forces the reload.
        swipeToRefresh.setOnRefreshListener { loadData(true) }
        rvOrders.layoutManager = LinearLayoutManager(context)
        rvOrders.apply {
            // action1 opens the detail screen with the order id under the key order_ID for an
            // order row, and opens the catalog for a placeholder row.
            pagedContentAdapter.action1 = { item, _ ->
                if (item is ProfileOrderItem) {
                    rvOrders.findNavController().navigate(
                        R.id.ordersDetailScreen,
                        Bundle().apply {
                            putString("order_ID", item.order.id)
                        }
                    )
                } else if (item is PlaceholderItem) {
                    rvOrders.findNavController().navigate(R.id.catalogScreen)
                }
            }
            // action2 hands the order id to the injected navigator instead of the nav graph.
            pagedContentAdapter.action2 = { item, _ ->
                if (item is ProfileOrderItem) {
                    navigator.showOrder(rvOrders.context, item.order.id)
                }
            }
            // action3 asks for confirmation before deleting.
            pagedContentAdapter.action3 = { item, _ ->
                if (item is ProfileOrderItem) {
                    showDeleteOrderDialog(item.order.id)
                }
            }
            // The adapter is attached only after all three callbacks are set.
            adapter = pagedContentAdapter
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume with forced left false, so returning to the screen requests
        // data without forcing it.
        loadData()
    }

    private fun loadData(forced: Boolean = false) {
        showProgress()
        // The lookup goes through view, so it does nothing while no view exists.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)?.let {
            it.isRefreshing = true
        }
        orderViewModel.loadOrders(forced)
    }

    private fun render(list: PagedList<BaseContentItem>?) {
        // Both indicators are cleared before the list is submitted; a null list is passed through
        // to submitList.
        swipeToRefresh.isRefreshing = false
        hideProgress()
        pagedContentAdapter.submitList(list)
    }

    private fun handleFailure(failure: Failure) {
        // TheSameDataReq only stops the indicators and shows no message; the other handled cases
        // show a message with a refresh action that forces a reload.
        when (failure) {
            is Failure.NetworkConnection -> renderFailure(R.string.failure_network_connection)
            is Failure.ServerError -> renderFailure(
                failure.text ?: getString(R.string.failure_server_error)
            )
            is Failure.NotAuthError -> renderFailure(R.string.failure_not_auth_error)
            is Failure.TheSameDataReq -> {
                swipeToRefresh.isRefreshing = false
                hideProgress()
            }
        }
    }

    private fun renderFailure(message: Int) {
        swipeToRefresh.isRefreshing = false
        hideProgress()
        notifyWithAction(message, R.string.action_refresh) { loadData(true) }
    }

    // This does the same as the resource-id overload, but for a ready-made string.
    private fun renderFailure(message: String) {
        swipeToRefresh.isRefreshing = false
        hideProgress()
        notifyWithAction(message, R.string.action_refresh) { loadData(true) }
    }

    // This evaluates to null and shows nothing when the fragment has no context.
    private fun showDeleteOrderDialog(id: String) = context?.let {
        AlertDialog.Builder(it, R.style.BubbleDialogTheme)
            .setTitle(R.string.dialog_cancel_order_title)
            .setMessage(spannable {
                // The message is wrapped in a color span built by the spannable helper.
                color(Color.parseColor("#b3ffffff")) {
                    getString(R.string.dialog_cancel_order_message)
                }
            })
            .setPositiveButton(getString(R.string.yes)) { di, _ ->
                orderViewModel.deleteOrder(id)
                // The dialog is dismissed right after deletion is requested; the result arrives
                // through the observers.
                di.dismiss()
            }
            .setNegativeButton(R.string.no) { di, _ ->
                di.dismiss()
            }
            .show()
    }

    // BaseFragment inflates this layout for the fragment.
    override fun layoutId() = R.layout.fragment_my_orders
}
