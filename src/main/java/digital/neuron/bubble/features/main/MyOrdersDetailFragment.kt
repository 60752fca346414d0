/*
 * Shows one order's details as a list: onCreate reads the order id from the arguments, and each
 * onResume or pull-to-refresh asks OrderViewModel to load it. The observed currentOrderLive value
 * is rebuilt into header, product and footer rows for the injected ContentAdapter. Failures from
 * the same view model stop the refresh spinner and the progress indicator. Except for a repeated
 * request, they also show a message whose refresh action reloads the order. The footer's callbacks
 * either navigate to the order or open a confirmation dialog that asks the view model to delete
 * it.
 */
package digital.neuron.bubble.features.main

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.adapters.holders.DividerItem
import digital.neuron.bubble.adapters.holders.ProfileMenuOrderBodyItem
import digital.neuron.bubble.adapters.holders.ProfileMenuOrderFooterItem
import digital.neuron.bubble.adapters.holders.ProfileMenuOrderHeaderItem
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.color
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.extension.spannable
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.data.Order
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.viewmodels.OrderViewModel
import kotlinx.android.synthetic.main.fragment_my_orders_detail.*
import javax.inject.Inject

class MyOrdersDetailFragment : BaseFragment() {
    companion object {
        const val ORDER_ID = "order_ID"
    }

    override fun layoutId() = R.layout.fragment_my_orders_detail

    @Inject
    lateinit var contentAdapter: ContentAdapter

    private var orderId: String? = null
    @Inject lateinit var navigator: Navigator
    private lateinit var orderViewModel: OrderViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must run before viewModelFactory is used on the next line and before the
        // injected adapter and navigator are touched.
        appComponent.inject(this)
        with(ViewModelProviders.of(this, viewModelFactory).get(OrderViewModel::class.java)) {
            observe(currentOrderLive) { it?.let(::render) }
            failureObserve(failure, ::handleFailure)
            orderViewModel = this
        }

        // A missing argument becomes an empty string rather than null, so onResume still calls
        // loadData with an empty id; only the failure refresh action filters out an empty id.
        orderId = arguments?.getString(ORDER_ID) ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeView()
    }

    private fun initializeView() {
        swipeToRefresh.setOnRefreshListener { orderId?.let { loadData(it) } }
        rvOrders.layoutManager = LinearLayoutManager(context)
        rvOrders.adapter = contentAdapter

        (activity as? AppCompatActivity)?.supportActionBar?.title = getString(R.string.my_order)
    }

    override fun onResume() {
        super.onResume()
        orderId?.let { loadData(it) }
    }

    private fun loadData(id: String) {
        showProgress()
        swipeToRefresh?.isRefreshing = true
        orderViewModel.loadOrder(id, true)
    }

    private fun render(order: Order) {
        swipeToRefresh.isRefreshing = false
        hideProgress()

        val collection = mutableListOf<BaseContentItem>()

        collection.add(ProfileMenuOrderHeaderItem(order))
        // A null product list yields only the header and the footer; each product row is followed
        // by a divider, so the last product's divider sits just before the footer.
        order.products?.forEach {
            collection.add(ProfileMenuOrderBodyItem(it))
            collection.add(DividerItem(16))
        }

        collection.add(
            ProfileMenuOrderFooterItem(order,
            clickActionBtn,
            { showDeleteOrderDialog(it.id) }))

        contentAdapter.collection = collection
        // Scrolling is posted so it runs after the adapter has taken the new rows; the safe call
        // covers the view having been destroyed by then.
        rvOrders.post { rvOrders?.scrollToPosition(0) }
    }

    /**
     * Footer callback that opens the order screen through the navigator, using the list's context.
     */
    private val clickActionBtn: (Order) -> Unit = {
        navigator.showOrder(rvOrders.context, it.id)
    }

    private fun handleFailure(failure: Failure?) {
        when (failure) {
            is Failure.NetworkConnection ->
                renderFailure(R.string.failure_network_connection)

            is Failure.ServerError ->
                renderFailure(failure.text ?: getString(R.string.failure_server_error))

            is Failure.NotAuthError ->
                renderFailure(R.string.failure_not_auth_error)

            is Failure.TheSameDataReq -> {
                // A repeated-request failure only clears the loading indicators and shows no
                // message.
                swipeToRefresh.isRefreshing = false
                hideProgress()
            }
        }
    }

    private fun renderFailure(message: Int) {
        swipeToRefresh.isRefreshing = false
        hideProgress()
        notifyWithAction(message, R.string.action_refresh) {
            // The elvis to Unit makes the lambda return Unit when the id is null or empty, so the
            // refresh action does nothing in that case.
            orderId?.takeIf { it.isNotEmpty() }?.let(::loadData) ?: Unit
        }
    }

    private fun renderFailure(message: String) {
        swipeToRefresh.isRefreshing = false
        hideProgress()
        notifyWithAction(message, R.string.action_refresh) {
            orderId?.takeIf { it.isNotEmpty() }?.let(::loadData) ?: Unit
        }
    }

    private fun showDeleteOrderDialog(id: String) =
        context?.let {
            AlertDialog.Builder(it, R.style.BubbleDialogTheme)
                .setTitle(R.string.dialog_cancel_order_title)
                .setMessage(spannable {
                    color(Color.parseColor("#b3ffffff")) {
                        getString(R.string.dialog_cancel_order_message)
                    }
                })
                .setPositiveButton(getString(R.string.yes), { d, _ ->
                    orderViewModel.deleteOrder(id)
                    d.dismiss()
                })
                .setNegativeButton(R.string.no, { d, _ -> d.dismiss() }).show()
        }
}
