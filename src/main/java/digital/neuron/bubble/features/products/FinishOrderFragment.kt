/*
 * Shows the confirmation screen after an order is placed, with the order number worded by the
 * order's status. onCreate takes the order id from the navigation arguments and subscribes to the
 * order view model. onViewCreated sets the title, the thanks image and a button that opens the
 * profile through an app URI. Every onResume requests the order again; each update hides progress
 * and rewrites the number and subtitle, and a failure offers a refresh that repeats the request.
 */
package digital.neuron.bubble.features.products

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders

import digital.neuron.bubble.R
import digital.neuron.bubble.StaticImgs
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.dpToPx
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.loadStatic
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.viewmodels.OrderViewModel

import javax.inject.Inject

class FinishOrderFragment : BaseFragment() {

    @Inject
    lateinit var navigator: Navigator

    override fun layoutId(): Int = R.layout.fragment_order_finish

    private lateinit var orderViewModel: OrderViewModel
    /**
     * Read from the fragment arguments in onCreate; loadOrder depends on it being set before
     * onResume runs.
     */
    private lateinit var orderId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        arguments?.let {
            orderId = FinishOrderFragmentArgs.fromBundle(it).orderId
        }
        orderViewModel = ViewModelProviders.of(this, viewModelFactory).get(OrderViewModel::class.java).apply {
            // The observer ignores the emitted value; renderOrdersList reads
            // currentOrderLive.value itself.
            observe(currentOrderLive) { renderOrdersList() }
            failureObserve(failure, ::handleFailure)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeView()
    }

    private fun initializeView() {
        (activity as? AppCompatActivity)?.supportActionBar?.title = getString(R.string.screen_title_order)

        requireView().findViewById<AppCompatTextView>(R.id.btnToProfile).click {
            // Starts a view intent for the custom URI, leaving it to whichever activity handles
            // that URI; a null context starts nothing.
            context?.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("app://bubble/profile")
                )
            )
        }
        requireView().findViewById<AppCompatImageView>(R.id.ivThanksForOrder)?.let {
            // The static image is loaded at a target size of 350 dp converted to pixels.
            it.loadStatic(StaticImgs.ORDER_FINISH, it.context.dpToPx(350))
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading in onResume refreshes the status each time the screen returns to the foreground,
        // not only on first display.
        loadOrder()
    }

    private fun loadOrder() {
        showProgress()
        orderViewModel.loadOrder(orderId)
    }

    private fun renderOrdersList() {
        hideProgress()
        orderViewModel.currentOrderLive.value?.let {
            // Statuses map to four strings: accepted, completed and created share the accepted
            // text, canceled and sent have their own, and the waiting states and any unknown value
            // fall back to the plain number text; for example status "sent" gives order_num_sent
            // filled with the number.
            requireView().findViewById<AppCompatTextView>(R.id.tvOrderNumber).text =
                when (it.status) {
                    "accepted" -> getString(R.string.order_num_accepted, it.number)
                    "waiting_at_pickup_point" -> getString(R.string.order_num, it.number)
                    "completed" -> getString(R.string.order_num_accepted, it.number)
                    "canceled" -> getString(R.string.order_num_cancelled, it.number)
                    "sent" -> getString(R.string.order_num_sent, it.number)
                    "created" -> getString(R.string.order_num_accepted, it.number)
                    "waiting_for_products" -> getString(R.string.order_num, it.number)
                    else -> getString(R.string.order_num, it.number)
                }
            it.shipmentMethod?.getType()
            requireView().findViewById<AppCompatTextView>(R.id.subTitle).text = getString(R.string.can_check_status)
        }
    }

    private fun handleFailure(failure: Failure) {
        // Failure kinds other than network and server errors show no message.
        when (failure) {
            is Failure.NetworkConnection -> renderFailure(R.string.failure_network_connection)
            is Failure.ServerError -> renderFailure(failure.text ?: getString(R.string.failure_server_error))
        }
    }

    /**
     * Both overloads pass loadOrder as the refresh action, so a retry reloads the same orderId.
     */
    private fun renderFailure(@StringRes message: Int) {
        hideProgress()
        notifyWithAction(message, R.string.action_refresh, ::loadOrder)
    }

    private fun renderFailure(message: String) {
        hideProgress()
        notifyWithAction(message, R.string.action_refresh, ::loadOrder)
    }

}
