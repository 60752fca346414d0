/*
 * Runs the checkout screen for one order. It loads the order through OrderViewModel and subscribes
 * to its LiveData streams, and almost every change triggers a full redraw in renderOrdersList. The
 * user's choices go back to the view model: city (through a debounced search), shipment method and
 * pickup point, address fields, comment and payment type. The view model republishes its state,
 * which flows back into that redraw. The pickup-point map, YooMoney tokenization and payment
 * confirmation run as separate activities and come back through onActivityResult, matched by
 * request code; orders already past payment are forwarded to the finish screen.
 */
package digital.neuron.bubble.features.products

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.PagedContentAdapter
import digital.neuron.bubble.adapters.holders.PlaceItem
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.exception.PointerError
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.navigateSafe
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.extension.addTextWatcher
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.color
import digital.neuron.bubble.core.extension.spannable
import digital.neuron.bubble.core.extension.show
import digital.neuron.bubble.core.extension.toast
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.core.view.PaymentTypeView
import digital.neuron.bubble.data.CdekPvz
import digital.neuron.bubble.data.Invoice
import digital.neuron.bubble.data.PickupPoint
import digital.neuron.bubble.data.ShipmentMethod
import digital.neuron.bubble.viewmodels.OrderViewModel

import java.util.Currency

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_order.view.*

import ru.yoomoney.sdk.kassa.payments.Checkout
import ru.yoomoney.sdk.kassa.payments.TokenizationResult
import ru.yoomoney.sdk.kassa.payments.checkoutParameters.Amount
import ru.yoomoney.sdk.kassa.payments.checkoutParameters.PaymentMethodType
import ru.yoomoney.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.yoomoney.sdk.kassa.payments.checkoutParameters.SavePaymentMethod
import ru.yoomoney.sdk.kassa.payments.checkoutParameters.TestParameters
import ru.yoomoney.sdk.kassa.payments.checkoutParameters.UiParameters

class OrderFragment : BaseFragment() {

    /**
     * Backs the city search results list; its action1 callback turns a tapped place row into a
     * selectPlace call.
     */
    @Inject
    lateinit var adapter: PagedContentAdapter
    /**
     * Source of the shop id and client application key that tokenize reads each time the pay
     * button is pressed.
     */
    @Inject
    lateinit var remoteConfig: FirebaseRemoteConfig

    /**
     * Assigned in onCreate, so every method and callback that uses it must run after onCreate.
     */
    private lateinit var orderViewModel: OrderViewModel
    /**
     * Comes from the host activity's intent extra; a missing extra becomes an empty string, which
     * is still passed to loadOrder and to the finish screen arguments.
     */
    private lateinit var orderId: String

    /**
     * Request codes that keep the three activity results apart in onActivityResult, so they must
     * stay distinct.
     */
    private val REQUEST_CODE_TOKENIZE = 2728
    private val REQUEST_CODE_CDEK_MAP = 2729
    private val REQUEST_CODE_3DS = 2730

    /**
     * Holds only the delayed city search, so performSearch can cancel it without also dropping the
     * view updates posted to handlerUI.
     */
    private val handler = Handler()
    /**
     * Carries visibility and focus changes deferred to a later turn of the main message loop;
     * onPause clears it.
     */
    private val handlerUI = Handler()
    /**
     * Debounced search body: it reads etCity when it fires, not when it was scheduled, so the last
     * typed text wins.
     */
    private val searchRun = fun() {
        requireView().rvCities.scrollToPosition(0)
        orderViewModel.searchCity(requireView().etCity.text.toString())
    }


    /**
     * Subscribes before any view exists. Most streams only trigger renderOrdersList, so a redraw
     * always uses the latest value of every stream, not just the value that was emitted.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        orderId = requireActivity().intent.getStringExtra("INTENT_PARAM_ORDER_ID") ?: ""

        orderViewModel = ViewModelProviders.of(this, viewModelFactory).get(OrderViewModel::class.java).apply {
            observe(currentOrderLive) { renderOrdersList() }
            observe(currentPlaceLive) { renderOrdersList() }
            // Only the city results skip the full redraw and go straight to the paged adapter.
            observe(places) { adapter.submitList(it) }
            observe(shipmentMethodsLive) { renderOrdersList() }
            observe(currentShipmentMethodLive) { renderOrdersList() }
            observe(cdekPvzLive) { renderOrdersList() }
            observe(pickupPointLive) { renderOrdersList() }
            observe(currentAddressFieldsLive) { renderOrdersList() }
            observe(currentCommentLive) { renderOrdersList() }
            observe(currentInvoiceLive) { renderOrdersList() }
            observe(currentPromoLive) { requireView().sumView.promoCode = it?.code }
            observe(currentPaymentTypeLive) { renderOrdersList() }

            observe(progressLive) { if (it == true) requireView().progress.visible() else requireView().progress.invisible() }
            // WAITING_FOR_PAYMENT opens the confirmation activity for the invoice's
            // confirmationUrl. Nothing starts without a URL or without a payment type that maps to
            // an SDK method. CANCELED closes the host activity.
            observe(state3dsLive) {
                when (it) {
                    Invoice.Card3dsState.WAITING_FOR_PAYMENT -> {
                        val invoice = currentOrderLive.value?.invoice
                        val confirmation = invoice?.confirmationUrl
                        if (confirmation != null) {
                            // Same mapping as in tokenize; any other or null selection gives null
                            // and skips confirmation.
                            val paymentType: PaymentMethodType? =
                                when(this.currentPaymentTypeLive.value) {
                                    PaymentTypeView.TYPE.BANK_CARD -> PaymentMethodType.BANK_CARD
                                    PaymentTypeView.TYPE.YOO_MONEY -> PaymentMethodType.YOO_MONEY
                                    PaymentTypeView.TYPE.GPAY -> PaymentMethodType.GOOGLE_PAY
                                    PaymentTypeView.TYPE.SBER -> PaymentMethodType.SBERBANK
                                    else -> null
                                }
                            val context = requireView().scrollView.context
                            paymentType?.let { it ->
                                val intent = ru.yoomoney.sdk.kassa.payments.Checkout
                                    .createConfirmationIntent(context, confirmation, it)
                                startActivityForResult(intent, REQUEST_CODE_3DS)
                            }
                        }
                    }
                    Invoice.Card3dsState.CANCELED -> activity?.finish()
                    else -> {}
                }
            }
            // The emitted message is shown in the payment-expired dialog.
            observe(onOrderCreated) { showPaymentNotification(it) }

            failureObserve(failure) { handleFailure(it) }
        }
    }

    override fun layoutId() = R.layout.fragment_order

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeView()
    }

    /**
     * Reloads on every return to the foreground, including after the map, tokenization and
     * confirmation activities close.
     */
    override fun onResume() {
        super.onResume()
        loadOrder()
    }

    private fun initializeView() {
        (activity as? AppCompatActivity)?.supportActionBar?.apply { title = getString(R.string.screen_title_order) }
        requireView().rvCities.layoutManager = LinearLayoutManager(context)
        requireView().rvCities.adapter = this.adapter.apply {
            // Only PlaceItem rows select a place; the safe cast ignores every other item type.
            action1 = { cnt, _ -> (cnt as? PlaceItem)?.let { orderViewModel.selectPlace(it.place) } }
        }
        view?.btnResetCity?.click {
            requireView().etCity.setText(null)
            orderViewModel.selectPlace(null)
        }
        requireView().etCity.apply {
            addTextWatcher { _, _, _, _ -> performSearch() }
            // The IME search action also runs the search; returning true consumes the action, and
            // other actions go to default handling.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch()
                    true
                } else {
                    false
                }
            }
        }

        // swallow taps while the progress overlay is shown
        view?.progress?.click { }

        requireView().payment.apply {
            // Shows the Google Pay option only when the android_gpay_enabled flag is true.
            gPayEnabled = FirebaseRemoteConfig.getInstance().getBoolean("android_gpay_enabled")
        }
        requireView().sumView.apply {
            btnOkText = getString(R.string.do_payment)
            // A null invoice, or a total that does not parse, makes tokenize do nothing.
            btnClick = { tokenize(orderViewModel.currentInvoiceLive.value) }
        }

        // Sends the current address values and comment together with the chosen type, so the view
        // model gets the whole form at once. A null selection is ignored.
        requireView().payment.typeSelected = {
            it?.let {
                orderViewModel.selectPaymentAndFieldsType(it, requireView().addressFields.getValuesMap(), requireView().etComment.text.toString())
                handlerUI.post { view?.containerPayment?.requestFocus() }
            }
        }

        view?.addressFields?.apply {
            // Any edit to an address field resets the payment choice, so payment must be chosen
            // again for the changed address.
            onFieldChanged = { orderViewModel.resetPayment() }
        }
    }

    /**
     * Cancels the pending search first, so only the last keystroke within a second reaches
     * searchRun. Blank text, or text equal to the chosen place's fullName (as written back by
     * renderOrdersList), clears the results and hides the picker without searching. Other text
     * also drops the chosen place. With one or two characters, as in "Mo", the picker is hidden
     * and no search runs. With three or more, as in "Mos", the search fires after 1000 ms and the
     * picker is shown.
     */
    private fun performSearch() {
        handler.removeCallbacksAndMessages(null)
        val q = requireView().etCity.text.toString()
        if (orderViewModel.currentPlaceLive.value?.fullName != q && !q.isBlank()) {
            if (q.length < 3 && q.isNotEmpty()) {
                handlerUI.post { view?.citiesPicker?.invisible() }
            } else {
                // debounce the city lookup while the user is typing
                handler.postDelayed(searchRun, 1000)
                handlerUI.post { view?.citiesPicker?.visible() }
            }
            orderViewModel.selectPlace(null)
        } else {
            orderViewModel.searchCity(null)
            handlerUI.post { view?.citiesPicker?.invisible() }
        }
    }

    /**
     * Drops the pending search and posted view updates so none run while paused; the search is not
     * rescheduled on resume.
     */
    override fun onPause() {
        super.onPause()
        handler.removeCallbacksAndMessages(null)
        handlerUI.removeCallbacksAndMessages(null)
    }

    private fun loadOrder() {
        // Progress is hidden again at the start of renderOrdersList or in renderFailure.
        showProgress()
        orderViewModel.loadOrder(orderId)
    }

    /**
     * Redraws the whole form from the view model's current values. Because nearly every stream
     * calls it, it must produce the same screen when run repeatedly. Progress is hidden even when
     * no order has loaded yet.
     */
    private fun renderOrdersList() {
        hideProgress()
        val order = orderViewModel.currentOrderLive.value ?: return
        // Statuses with nothing left to pay on this screen go to the finish screen. These are
        // accepted, completed, a created order whose invoice waits for payment via yandex_kassa
        // with the SBER type, and a waiting_for_products preorder. Returning skips drawing onto a
        // screen that is being left.
        if (order.status == "accepted" ||
            order.status == "completed" ||
            (order.status == "created" && order.invoice?.status == "waiting_for_payment" &&
                    order.invoice?.paymentMethod == "yandex_kassa" && order.invoice?.yaPaymentMethod == PaymentTypeView.TYPE.SBER) ||
            (order.status == "waiting_for_products" && order.hasPreorder == true)
        ) {
            navigateToFinish()
            return
        }
        // Comment and city text are overwritten from view-model state on every redraw.
        requireView().etComment.setText(orderViewModel.currentCommentLive.value ?: "")
        orderViewModel.currentPlaceLive.value?.let { place ->
            requireView().etCity.setText(place.fullName ?: "")
        }

        // The delivery block shows only when at least one shipment method exists. updateMethods
        // gets three callbacks, in order: method chosen, pickup point requested, pickup point
        // cleared.
        orderViewModel.shipmentMethodsLive.value.let { methods ->
            if (!methods.isNullOrEmpty()) {
                handlerUI.post { view?.containerDelivery?.visible() }
                requireView().delivery.updateMethods(methods,
                    { method ->
                        orderViewModel.selectShipmentMethod(method)
                        handlerUI.post { view?.delivery?.requestFocus() }
                    },
                    { point ->
                        handlerUI.post { view?.delivery?.requestFocus() }
                        when (point.type) {
                            PickupPoint.Type.CDEK -> {
                                // The map opens only when the chosen place has a cdekCityId; an
                                // order without totalWeight passes 5. The picked point comes back
                                // under REQUEST_CODE_CDEK_MAP.
                                orderViewModel.currentPlaceLive.value?.cdekCityId?.let { cityId ->
                                    startActivityForResult(
                                        CdekMapActivity.callingIntent(requireView().delivery.context, cityId, order.totalWeight ?: 5),
                                        REQUEST_CODE_CDEK_MAP
                                    )
                                }
                            }
                            else -> null
                        }
                    },
                    {
                        orderViewModel.selectCdekPvz(null)
                    })
            } else {
                handlerUI.post { view?.containerDelivery?.invisible() }
            }
        }
        val currentMethod = orderViewModel.currentShipmentMethodLive.value
        requireView().delivery.currentMethod = currentMethod
        val type = currentMethod?.getType()
        // Without a method, or a method whose getType is null, the address, comment and payment
        // blocks stay hidden.
        if (currentMethod == null || type == null) {
            requireView().addressFields.invisible()
            requireView().comment.invisible()
            requireView().containerPayment.invisible()
        } else {
            // Cash is offered unless hasPreorder is true; null counts as no preorder.
            requireView().payment.cashEnabled = order.hasPreorder != true
            requireView().addressFields.fields = currentMethod.addressFields
            requireView().addressFields.setValues(orderViewModel.currentAddressFieldsLive.value)
            when {
                // For the two CDEK method types, the rest of the form stays hidden until a pickup
                // point is chosen; the stored CdekPvz is converted into a PickupPoint for display.
                currentMethod.internalName == ShipmentMethod.TYPE.CDEK.internalName
                        || currentMethod.internalName == ShipmentMethod.TYPE.CDEK_E.internalName
                -> {
                    val pvz = orderViewModel.cdekPvzLive.value
                    requireView().delivery.setPoint(
                        type, pvz?.let { PickupPoint(id = it.id, name = it.name, shortAddress = it.address, workTime= it.workTime, type = PickupPoint.Type.CDEK) }
                    )
                    requireView().addressFields.show(pvz != null)
                    requireView().comment.show(pvz != null)
                    requireView().containerPayment.show(pvz != null)
                }
                else -> {
                    requireView().addressFields.visible()
                    requireView().comment.visible()
                    requireView().containerPayment.visible()
                }
            }
        }
        val paymentType = orderViewModel.currentPaymentTypeLive.value
        requireView().payment.type = paymentType
        // The sum view shows unless readyForPayment is false, and null counts as ready. With no
        // invoice at all, its visibility is left unchanged.
        orderViewModel.currentInvoiceLive.value?.let { invoice ->
            if (invoice.readyForPayment != false) {
                requireView().sumView.visible()
                requireView().sumView.isMoscow = false
                requireView().sumView.order = order
            } else {
                requireView().sumView.invisible()
            }
        }
    }

    /**
     * Network and server failures offer a refresh that reloads the order. Pointer and payment
     * failures clear the stored failure after handling, so LiveData does not deliver the same one
     * again to a later observer. Promo failures show only the first error's detail; other failure
     * types are ignored.
     */
    private fun handleFailure(failure: Failure) {
        when (failure) {
            is Failure.NetworkConnection -> renderFailure(R.string.failure_network_connection)
            is Failure.ServerError -> renderFailure(failure.text ?: getString(R.string.failure_server_error))
            is Failure.PointerErrors -> handleAddressErrors(failure.errors).also { orderViewModel.failure.value = null }
            is Failure.PromoCodeFailure -> requireView().sumView.errMsg = failure.errors.firstOrNull()?.detail
            is Failure.PaymentFailure -> run {
                orderViewModel.failure.value = null
                showPaymentFailure()
            }
            else -> {}
        }
    }

    /**
     * An empty list changes nothing. Otherwise the payment type is cleared and the field errors,
     * scroll and focus are posted so they run after the view has settled.
     */
    private fun handleAddressErrors(error: List<PointerError>) {
        if (error.isNotEmpty()) {
            requireView().payment.type = null
            handlerUI.post {
                requireView().addressFields.setErrors(error)
                view?.scrollView?.smoothScrollTo(0, requireView().addressFields.top)
                view?.addressFields?.requestFocus()
            }
        }
    }

    private fun navigateToFinish() {
        // Passes orderId to the finish screen through the generated arguments bundle.
        val navController = Navigation.findNavController(requireView().scrollView)
        navController?.navigateSafe(R.id.action_orderScreen_to_finishOrderScreen, FinishOrderFragmentArgs(orderId).toBundle())
    }

    /**
     * A null invoice, a null total or a total that toBigDecimalOrNull cannot parse returns without
     * launching anything; for example, "1490.00" becomes an amount of 1490.00 RUB. If the chosen
     * type maps to an SDK method, only that method is offered. Otherwise paymentMethodTypes is
     * left at the parameter's default.
     */
    private fun tokenize(invoice: Invoice?) {
        invoice?.total?.let { total ->
            val price = total.toBigDecimalOrNull() ?: return
            val paymentType = when(orderViewModel.currentPaymentTypeLive.value) {
                PaymentTypeView.TYPE.BANK_CARD -> PaymentMethodType.BANK_CARD
                PaymentTypeView.TYPE.YOO_MONEY -> PaymentMethodType.YOO_MONEY
                PaymentTypeView.TYPE.GPAY -> PaymentMethodType.GOOGLE_PAY
                PaymentTypeView.TYPE.SBER -> PaymentMethodType.SBERBANK
                else -> null
            }
            val clientAppKey = remoteConfig.getString("yandex_client_app_key")
            val shopId = remoteConfig.getString("yandex_shop_id")
            val parameters = if (paymentType != null) {
                ru.yoomoney.sdk.kassa.payments.checkoutParameters.PaymentParameters(
                    amount = Amount(price, Currency.getInstance("RUB")),
                    title = getString(R.string.order_num, orderViewModel.currentOrderLive.value?.number),
                    subtitle = "",
                    clientApplicationKey = clientAppKey,
                    shopId = shopId,
                    savePaymentMethod = SavePaymentMethod.OFF,
                    paymentMethodTypes = setOf(paymentType),
                    authCenterClientId = "YOUR_AUTH_CENTER_CLIENT_ID"
                )
            } else {
                ru.yoomoney.sdk.kassa.payments.checkoutParameters.PaymentParameters(
                    amount = Amount(price, Currency.getInstance("RUB")),
                    title = getString(R.string.order_num, orderViewModel.currentOrderLive.value?.number),
                    subtitle = "",
                    clientApplicationKey = clientAppKey,
                    shopId = shopId,
                    savePaymentMethod = SavePaymentMethod.OFF,
                    authCenterClientId = "YOUR_AUTH_CENTER_CLIENT_ID"
                )
            }
            val intent = Checkout.createTokenizeIntent(requireContext(), parameters,
                TestParameters(showLogs = true),
                UiParameters(showLogo = true)
            )
            startActivityForResult(intent, REQUEST_CODE_TOKENIZE)
        }
    }

    /**
     * A tokenization result with no data intent is ignored, even on cancel. On RESULT_OK, the
     * token and return URL are written into the current order's invoice and the order is sent to
     * checkoutOrder. If the invoice is null it stays null, but checkoutOrder is still called. Any
     * other result code shows a cancellation toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_TOKENIZE) {
            data?.let {
                if (resultCode == Activity.RESULT_OK) {
                    val tokenizationResult: TokenizationResult = Checkout.createTokenizationResult(it)
                    orderViewModel.currentOrderLive.value?.let { order ->
                        order.invoice = order.invoice?.apply {
                            paymentToken = tokenizationResult.paymentToken
                            returnUrl = "https://beta.store.example"
                        }
                        orderViewModel.checkoutOrder(order)
                    }

                } else {
                    context?.toast { getString(R.string.payment_cancelled) }
                }
            }
        }
        // A confirmed payment goes to the finish screen. Cancel or RESULT_FIRST_USER sets
        // CANCELED, which the state3dsLive observer in onCreate answers by finishing the host
        // activity, and also reloads the order.
        if (requestCode == REQUEST_CODE_3DS) {
            when (resultCode) {
                Activity.RESULT_OK -> navigateToFinish()
                Activity.RESULT_CANCELED -> {
                    orderViewModel.state3dsLive.value = Invoice.Card3dsState.CANCELED
                    orderViewModel.loadOrder(orderId)
                }
                Activity.RESULT_FIRST_USER -> {
                    orderViewModel.state3dsLive.value = Invoice.Card3dsState.CANCELED
                    orderViewModel.loadOrder(orderId)
                }
                else -> {}
            }
        }
        if (requestCode == REQUEST_CODE_CDEK_MAP && resultCode == Activity.RESULT_OK) {
            // A missing extra, or one that is not a CdekPvz, yields null, which clears the chosen
            // point.
            orderViewModel.selectCdekPvz(data?.getParcelableExtra<Parcelable>("pvz") as? CdekPvz)
        }
    }

    /**
     * Both overloads hide progress and offer a refresh action that reloads the order.
     */
    private fun renderFailure(@StringRes message: Int) {
        hideProgress()
        notifyWithAction(message, R.string.action_refresh) { loadOrder() }
    }

    private fun renderFailure(message: String) {
        hideProgress()
        notifyWithAction(message, R.string.action_refresh) { loadOrder() }
    }

    /**
     * Does nothing when the fragment is detached; the dialog cannot be dismissed by back or
     * outside taps.
     */
    private fun showPaymentFailure() {
        val context = context ?: return
        AlertDialog.Builder(context, R.style.BubbleDialogTheme)
            .setTitle(R.string.dialog_failure_payment_order_title)
            .setMessage(spannable {
                color(Color.parseColor("#b3ffffff")) { getString(R.string.dialog_failure_payment_order_message) }
            })
            .setNegativeButton("             ") { _, _ -> }
            .setPositiveButton(android.R.string.ok) { _, _ -> }
            .setCancelable(false)
            .show()
    }

    /**
     * Replaces literal backslash-n sequences in the server message with the platform line
     * separator. A null message falls back to the default expired-payment text, and a detached
     * fragment shows no dialog.
     */
    private fun showPaymentNotification(message: String?) {
        val context = context ?: return
        val seperator = System.getProperty("line.separator") ?: return
        AlertDialog.Builder(context, R.style.BubbleDialogTheme)
            .setTitle(R.string.payment_expired_notification_title)
            .setMessage(message?.replace("\\n", seperator) ?: getString(R.string.payment_expired_notification))
            .setPositiveButton(android.R.string.ok) { _, _ -> }
            .setCancelable(false)
            .show()
    }

}
