/*
 * Holds the checkout state of one order as LiveData: paged city places and orders, the current
 * order, its place, shipment method, pickup point, payment type, address fields, comment and promo
 * code. Each select method updates its LiveData, clears the selections that depend on it, and
 * usually calls changeCurrentOrder. That method merges its arguments with the current LiveData
 * values into a copy of the order and sends it to ChangeOrder. Orders that come back from the
 * server pass through handleCurrentOrder, which calls selectPlace again; a new place loads
 * shipment methods, and handleMethods then re-selects the order's method. A separate path creates
 * in-app purchase orders and logs analytics events.
 */
package digital.neuron.bubble.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.android.billingclient.api.Purchase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.common.arch.SingleLiveEvent
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.platform.BaseViewModel
import digital.neuron.bubble.core.view.PaymentTypeView
import digital.neuron.bubble.data.AddressField
import digital.neuron.bubble.data.CdekPvz
import digital.neuron.bubble.data.Invoice
import digital.neuron.bubble.data.Order
import digital.neuron.bubble.data.PickupPoint
import digital.neuron.bubble.data.Place
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.data.PromoCode
import digital.neuron.bubble.data.PurchaseOrdersProduct
import digital.neuron.bubble.data.ShipmentAddress
import digital.neuron.bubble.data.ShipmentMethod
import digital.neuron.bubble.features.products.usecases.ChangeOrder
import digital.neuron.bubble.features.products.usecases.CheckPromo
import digital.neuron.bubble.features.products.usecases.CheckoutOrder
import digital.neuron.bubble.features.products.usecases.CreateInAppOrder
import digital.neuron.bubble.features.products.usecases.CreateOrder
import digital.neuron.bubble.features.products.usecases.DeleteOrder
import digital.neuron.bubble.features.products.usecases.DeletePVZOrder
import digital.neuron.bubble.features.products.usecases.DeletePromocodeOrder
import digital.neuron.bubble.features.products.usecases.GetInvoice
import digital.neuron.bubble.features.products.usecases.GetOrder
import digital.neuron.bubble.features.products.usecases.GetOrders
import digital.neuron.bubble.features.products.usecases.GetShipmentMethods
import digital.neuron.bubble.features.products.usecases.LoadPlace
import digital.neuron.bubble.features.products.usecases.LoadPvzs

import java.util.concurrent.Executors

import javax.inject.Inject

/**
 * Each use case is called with its Params and a callback, and the result is split with
 * either(failure, success); failures go to handleFail here unless a lambda handles them.
 */
class OrderViewModel
@Inject constructor(
    private val getOrders: GetOrders,
    private val getOrder: GetOrder,
    private val createOrder: CreateOrder,
    private val createInAppOrder: CreateInAppOrder,
    private val loadPvzs: LoadPvzs,
    private val changeOrder: ChangeOrder,
    private val deleteOrder: DeleteOrder,
    internal val deletePromocodeOrder: DeletePromocodeOrder,
    private val deletePVZ: DeletePVZOrder,
    private val checkoutOrder: CheckoutOrder,
    private val checkPromo: CheckPromo,
    internal val getInvoice: GetInvoice,
    private val loadPlace: LoadPlace,
    private val getShipmentMethods: GetShipmentMethods
) : BaseViewModel() {

    // Analytics event and parameter names; only createInAppOrder logs them.
    companion object {
        private const val EVENT_CHANGE_STATUS = "change_status"
        private const val PARAM_STATUS_PROCESSING = "change_status_processing"
        private const val EVENT_CREATING_ORDER = "try_to_create_order"
        private const val PARAM_CREATE_ORDER = "creating_order"
        private const val EVENT_CREATING_ORDER_SUCCESS = "create_order_success"
        private const val PARAM_CREATE_SUCCESS = "creating_order_success"
        private const val EVENT_CREATING_ORDER_FAIL = "create_order_fail"
        private const val PARAM_CREATE_ERROR = "creating_order_error"
    }

    // Written only by setCityQuery, together with the places factory request.
    private var cityQuery: String? = null

    // Built with handleFail and loadPlace; searchCity reaches it only through its request
    // property.
    private val placesDsFactory = PlacesPagingFactory(::handleFail, loadPlace)

    private fun setCityQuery(value: String?) {
        cityQuery = value
        placesDsFactory.request = value
    }

    internal var firebaseAnalytics: FirebaseAnalytics = Firebase.analytics
    var places: LiveData<PagedList<BaseContentItem>>

    // loadOrders writes the force flag into this factory's request property.
    private val ordersDsFactory: OrdersPagingFactory = OrdersPagingFactory(::handleFail, getOrders)
    var ordersPaged: LiveData<PagedList<BaseContentItem>>
    // Written only with postValue, so the callbacks that set it may run off the main thread.
    val inAppOrderCreatingStateLive = MutableLiveData<InAppState>()
    val errorText = MutableLiveData<String>()

    val pvzsLive = MutableLiveData<List<CdekPvz>>()
    val shipmentMethodsLive = MutableLiveData<List<ShipmentMethod>>()

    val currentOrderLive = MutableLiveData<Order>()
    val lastOrdersLive = MutableLiveData<List<Order>>()
    val currentInvoiceLive = MutableLiveData<Invoice>()

    val currentPlaceLive = MutableLiveData<Place>()
    val currentShipmentMethodLive = MutableLiveData<ShipmentMethod>()
    val cdekPvzLive = MutableLiveData<CdekPvz>()
    val pickupPointLive = MutableLiveData<PickupPoint>()
    val currentAddressFieldsLive = MutableLiveData<List<AddressField>>()
    val currentPaymentTypeLive = MutableLiveData<PaymentTypeView.TYPE>()
    val currentCommentLive = MutableLiveData<String>()
    val currentPromoLive = MutableLiveData<PromoCode>()

    val progressLive = MutableLiveData<Boolean>()
    val state3dsLive = MutableLiveData<Invoice.Card3dsState>()

    // Set by handleCurrentOrder only while it is still null, so it fires at most once for the life
    // of this view model.
    val onOrderCreated: SingleLiveEvent<String> = SingleLiveEvent()

    // The places and the orders lists each get their own single-thread fetch executor, so pages of
    // one list load one at a time; onCleared shuts both down.
    private val placesFetchExecutor = Executors.newSingleThreadExecutor()
    private val ordersFetchExecutor = Executors.newSingleThreadExecutor()

    init {
        // Places load in pages of 20 with no placeholders, prefetch when 10 items from the edge,
        // and keep at most 50 items. PagedList requires maxSize to be at least pageSize plus twice
        // the prefetch distance, 20 + 2 × 10 = 40, which 50 meets.
        val config = PagedList.Config.Builder()
            .apply {
                setPageSize(20)
                setMaxSize(50)
                setPrefetchDistance(10)
                setInitialLoadSizeHint(20)
                setEnablePlaceholders(false)
            }
            .build()
        places = LivePagedListBuilder(placesDsFactory, config)
            .setFetchExecutor(placesFetchExecutor)
            .build()
        // Orders use pages of 10 and no placeholders; the other settings keep the library
        // defaults.
        val cfg = PagedList.Config.Builder().apply {
            setPageSize(10)
            setEnablePlaceholders(false)
        }.build()
        ordersPaged = LivePagedListBuilder(ordersDsFactory, cfg)
            .setFetchExecutor(ordersFetchExecutor)
            .build()
        // Starting values, so observers see false and UNSPECIFIED instead of null;
        // handleCurrentOrder changes the 3DS state only while it is still UNSPECIFIED.
        progressLive.value = false
        state3dsLive.value = Invoice.Card3dsState.UNSPECIFIED
    }

    // Fetches page 0 with `size` items (2 by default) apart from the paged list and stores it in
    // lastOrdersLive.
    fun loadLastOrders(size: Int = 2) {
        getOrders(GetOrders.Params(page = 0, pageSize = size)) {
            it.either(::handleFail, lastOrdersLive::setValue)
        }
    }

    fun searchCity(q: String?) {
        setCityQuery(q)
    }

    // Compares places by id. For a new place it clears the shipment methods, shipment method,
    // pickup point and payment, and drops the order's pickup point when its cityCode differs from
    // the place's cdekCityId. It then loads shipment methods for the place code and order id, and
    // handleMethods carries on from there. For the same id it only stores the new instance.
    // Because of this, the selectPlace call at the end of handleCurrentOrder does not loop when
    // the place is unchanged.
    fun selectPlace(place: Place?) {
        if (currentPlaceLive.value?.id != place?.id) {
            currentPlaceLive.value = place
            shipmentMethodsLive.value = null
            currentShipmentMethodLive.value = null
            cdekPvzLive.value = null
            pickupPointLive.value = null
            resetPayment()
            place?.let {
                if (currentOrderLive.value?.cdekPvz != null
                    && it.cdekCityId != currentOrderLive.value?.cdekPvz?.cityCode
                ) {
                    currentOrderLive.value?.cdekPvz = null
                }
                currentOrderLive.value?.let { order ->
                    it.code?.let { code ->
                        progressLive.value = true
                        getShipmentMethods(
                            GetShipmentMethods.Params(
                                placeCode = code,
                                orderId = order.id
                            )
                        ) { result ->
                            result.either(::handleFail, ::handleMethods)
                        }
                    }
                }
                // The selections were just cleared, so the order sent here falls back to null
                // shipment method, pickup point, payment type and address fields, and keeps only
                // its own pickupPoint.
                if (place != currentOrderLive.value?.place) {
                    changeCurrentOrder(getInvoice = false, place = place)
                }
            }
        } else {
            currentPlaceLive.value = place
        }
    }

    // The stored method is looked up in shipmentMethodsLive by internalName, so it becomes null
    // when the list is not loaded or has no match. If it differs from the order's method, payment
    // is reset and the order is changed with an invoice request. Otherwise the order's saved
    // pickup point and fields are restored without any server call. handleMethods takes this
    // second branch after selectPlace has cleared the current method.
    fun selectShipmentMethod(method: ShipmentMethod?) {
        if (currentShipmentMethodLive.value?.internalName != method?.internalName) {
            currentShipmentMethodLive.value =
                shipmentMethodsLive.value?.find { it.internalName == method?.internalName }
            currentOrderLive.value?.let {
                if (currentShipmentMethodLive.value?.internalName != it.shipmentMethod?.internalName) {
                    resetPayment()
                    changeCurrentOrder(getInvoice = true, shipmentMethod = method)
                } else {
                    if (currentShipmentMethodLive.value?.withPvz() == true) selectCdekPvz(
                        it.cdekPvz,
                        false
                    )
                    // type is null, so the payment type stays cleared; changeOrder is false, so
                    // only the local LiveData change.
                    selectPaymentAndFieldsType(
                        type = null,
                        address = it.shipmentAddress?.toFields(),
                        comment = it.userComment,
                        changeOrder = false
                    )
                }
            }
        }
    }

    // Compares by id and does nothing when the id is unchanged. A null point resets payment. With
    // changeOrder set, a point is sent through changeCurrentOrder, which requests an invoice by
    // default, and null calls DeletePVZOrder on the current order. A false changeOrder only
    // restores the local selection.
    fun selectCdekPvz(cdekPvz: CdekPvz?, changeOrder: Boolean = true) {
        if (cdekPvzLive.value?.id != cdekPvz?.id) {
            cdekPvzLive.value = cdekPvz
            if (cdekPvz == null) {
                resetPayment()
            }
            if (changeOrder)
                if (cdekPvz != null) {
                    changeCurrentOrder(pvz = cdekPvz)
                } else {
                    currentOrderLive.value?.let { order ->
                        deletePVZ(DeletePVZOrder.Params(order)) {
                            it.either(::handleFail, ::handleCurrentOrder)
                        }
                    }
                }
        }
    }

    // readyForPayment is cleared on the invoice instance before the LiveData drops it, so any
    // other holder of that instance also sees it as not ready.
    fun resetPayment() {
        currentInvoiceLive.value?.readyForPayment = false
        currentPaymentTypeLive.value = null
        currentInvoiceLive.value = null
        currentAddressFieldsLive.value = null
    }

    // All three values are written, and the order changed, only if at least one differs; lists are
    // compared with equals. Null arguments fall back in changeCurrentOrder to these LiveData,
    // which were just set to the same nulls.
    fun selectPaymentAndFieldsType(
        type: PaymentTypeView.TYPE?,
        address: List<AddressField>?,
        comment: String?,
        changeOrder: Boolean = true
    ) {
        if (currentPaymentTypeLive.value != type
            || currentAddressFieldsLive.value != address
            || currentCommentLive.value != comment
        ) {
            currentAddressFieldsLive.value = address
            currentCommentLive.value = comment
            currentPaymentTypeLive.value = type
            if (changeOrder) {
                changeCurrentOrder(
                    getInvoice = false,
                    type = type,
                    address = address,
                    comment = comment
                )
            }
        }
    }

    // Every listed field of the copy is replaced, with null wherever the argument is null. Pickup
    // point and pickup point ids go into the shipment address built from the fields.
    private fun copyOrder(
        order: Order,
        shipmentMethod: ShipmentMethod? = null,
        type: PaymentTypeView.TYPE? = null,
        address: List<AddressField>? = null,
        place: Place? = null,
        pvz: CdekPvz? = null,
        pickupPoint: PickupPoint? = null,
        comment: String? = null,
        promo: PromoCode? = null
    ): Order {
        val addr = ShipmentAddress.fromFields(address).apply {
            cdekPvzId = pvz?.id
            pickupPointId = pickupPoint?.id
        }
        // The incoming order's invoice instance is changed in place, not replaced, and gets the
        // fixed payment method string and the chosen type.
        val invoice = order.invoice ?: Invoice()
        invoice.apply {
            paymentMethod = "yandex_kassa"
            yaPaymentMethod = type
        }
        return order.copy(
            userComment = comment,
            cdekPvz = pvz,
            pickupPoint = pickupPoint,
            invoice = invoice,
            shipmentMethod = shipmentMethod,
            place = place,
            promoCode = promo,
            shipmentAddress = addr
        )
    }

    // A null city id is sent as -1.
    fun loadPvzs(cityId: Int?, type: String = "ALL", weightMax: Int) {
        loadPvzs(LoadPvzs.Params(cityId ?: -1, type, weightMax)) {
            it.either(::handleFail, ::handlePvzs)
        }
    }

    // deleteOrder calls this with true after a successful delete.
    fun loadOrders(force: Boolean = false) {
        ordersDsFactory.request = force
    }

    // Full results are posted straight to currentOrderLive, so they skip the invoice check, the
    // 3DS update and the place selection in handleCurrentOrder.
    fun loadOrder(id: String, isFull: Boolean = false) {
        if (isFull) {
            getOrder(GetOrder.Params(id, isFull)) {
                it.either(::handleFail, ::handleCurrentOrderFull)
            }
        } else {
            getOrder(GetOrder.Params(id, isFull)) {
                it.either(::handleFail, ::handleCurrentOrder)
            }
        }
    }

    // Shows progress; the created order goes through handleCurrentOrder, which can fire
    // onOrderCreated.
    fun createOrder(
        products: List<PurchaseOrdersProduct>,
        promoId: String?
    ) {
        progressLive.value = true
        createOrder(CreateOrder.Params(products, promoId)) {
            it.either(::handleFail, ::handleCurrentOrder)
        }
    }

    fun deleteOrder(id: String) {
        deleteOrder(DeleteOrder.Params(id)) {
            it.either(::handleFail) { loadOrders(true) }
        }
    }

    fun checkoutOrder(order: Order, withoutPayment: Boolean = false) {
        progressLive.value = true
        checkoutOrder(CheckoutOrder.Params(order, withoutPayment)) {
            it.either(::handleFail, ::handleCurrentOrder)
        }
    }

    // Posts PROCESSING, then SUCCESS or FAILURE when the use case answers; a failure is also
    // logged with its toString and passed to handleFail. The success value is not used.
    fun createInAppOrder(
        product: Product?,
        details: Purchase?,
        prevSingleId: String? = null
    ) {
        firebaseAnalytics.logEvent(EVENT_CHANGE_STATUS) {
            param(PARAM_STATUS_PROCESSING, "change status to InAppState.PROCESSING")
        }
        inAppOrderCreatingStateLive.postValue(InAppState.PROCESSING)
        firebaseAnalytics.logEvent(EVENT_CREATING_ORDER) {
            param(PARAM_CREATE_ORDER, "try to create order")
        }
        createInAppOrder(
            CreateInAppOrder.Params(
                product,
                prevSingleId,
                details
            )
        ) {
            it.either(
                { failure ->
                    firebaseAnalytics.logEvent(EVENT_CREATING_ORDER_FAIL) {
                        param(PARAM_CREATE_ERROR, failure.toString())
                    }
                    inAppOrderCreatingStateLive.postValue(InAppState.FAILURE)
                    handleFail(failure)
                },
                {
                    firebaseAnalytics.logEvent(EVENT_CREATING_ORDER_SUCCESS) {
                        param(PARAM_CREATE_SUCCESS, "order created")
                    }
                    inAppOrderCreatingStateLive.postValue(InAppState.SUCCESS)
                }
            )
        }
    }

    // Does nothing without a current order. Each null argument falls back to its LiveData, so a
    // field can be cleared only by clearing that LiveData first. The pickup point comes from the
    // order first, then pickupPointLive. For example, selectShipmentMethod(m) after resetPayment
    // sends m with payment type and address fields null. The result handler gets the type argument
    // as passed, not its fallback.
    internal fun changeCurrentOrder(
        getInvoice: Boolean = true,
        shipmentMethod: ShipmentMethod? = null,
        type: PaymentTypeView.TYPE? = null,
        address: List<AddressField>? = null,
        place: Place? = null,
        pvz: CdekPvz? = null,
        pickupPoint: PickupPoint? = null,
        comment: String? = null,
        promo: PromoCode? = null
    ) {
        currentOrderLive.value?.let {
            val shipmentMethod1 = shipmentMethod ?: currentShipmentMethodLive.value
            val type1 = type ?: currentPaymentTypeLive.value
            val address1 = address ?: currentAddressFieldsLive.value
            val place1 = place ?: currentPlaceLive.value
            val pvz1 = pvz ?: cdekPvzLive.value
            val pickup1 = it.pickupPoint ?: pickupPointLive.value
            val comment1 = comment ?: currentCommentLive.value
            val promo1 = promo ?: currentPromoLive.value
            val order =
                copyOrder(it, shipmentMethod1, type1, address1, place1, pvz1, pickup1, comment1, promo1)
            // postValue runs later on the main thread, so it also clears any invoice set with
            // setValue before it runs.
            currentInvoiceLive.postValue(null)
            progressLive.value = true
            // The receipt email is copied from the address built out of the fields.
            order.receiptEmail = order.shipmentAddress?.email
            changeOrder(ChangeOrder.Params(order = order)) { changeRes ->
                changeRes.either(::handleFail, ChangeOrderResultHandler(this, getInvoice, order, type))
            }
        }
    }

    // A blank code reports a PromoCodeFailure with an empty list, clears the promo and removes it
    // from the order. A valid code is only stored in currentPromoLive; changeCurrentOrder reads it
    // on the next change of the order.
    fun checkPromoCode(code: String?) {
        if (code.isNullOrBlank()) {
            handleFail(Failure.PromoCodeFailure(emptyList()))
            currentPromoLive.value = null
            currentOrderLive.value?.let {
                deletePromocodeOrder(DeletePromocodeOrder.Params(it)) {
                    it.either(::handleFail, ::handleCurrentOrder)
                }
            }
        } else {
            progressLive.value = true
            checkPromo(CheckPromo.Params(PromoCode(code = code))) {
                it.either(::handleFail) { promo ->
                    progressLive.value = false
                    currentPromoLive.value = promo
                    Unit
                }
            }
        }
    }

    // If a payment type was chosen and the shown invoice was ready for payment, but the returned
    // order has a different invoice id, and the pickup point is not missing when the method needs
    // one, a PaymentFailure is reported. The order is then changed again with an invoice request,
    // and currentOrderLive keeps its old value. Otherwise the order is accepted.
    internal fun handleCurrentOrder(order: Order) {
        if (currentInvoiceLive.value?.yaPaymentMethod != null
            && currentInvoiceLive.value?.readyForPayment == true
            && currentInvoiceLive.value?.id != order.invoice?.id
            && (order.shipmentMethod?.withPvz() != true || cdekPvzLive.value != null)
        ) {
            handleFailure(Failure.PaymentFailure())
            changeCurrentOrder(getInvoice = true)
        } else {
            if (order.status == "created" && onOrderCreated.value == null) {
                // The event carries the payment notice, or an empty string when there is none.
                onOrderCreated.value = order.metaOrder?.paymentNotice ?: ""
            }
            currentOrderLive.value = order.copy()
            // The 3DS state moves only from UNSPECIFIED, for created orders with a confirmation
            // URL. waiting_for_payment and canceled map to their states; any other invoice status
            // leaves it as it is.
            if (order.status == "created"
                && !order.invoice?.confirmationUrl.isNullOrBlank()
                && state3dsLive.value == Invoice.Card3dsState.UNSPECIFIED
            ) {
                if (order.invoice?.status == "waiting_for_payment") {
                    state3dsLive.value = Invoice.Card3dsState.WAITING_FOR_PAYMENT
                } else {
                    if (order.invoice?.status == "canceled") {
                        state3dsLive.value = Invoice.Card3dsState.CANCELED
                    }
                }
            }
            selectPlace(order.place)
        }
    }

    // Uses postValue, so the value is set later on the main thread.
    internal fun handleCurrentOrderFull(order: Order) {
        currentOrderLive.postValue(order)
    }

    // Copies of the points are posted.
    internal fun handlePvzs(pvzs: List<CdekPvz>) {
        pvzsLive.postValue(pvzs.map { it.copy() })
    }

    // Stores copies and stops progress, then re-selects the order's own method. If both the
    // order's method and the current selection are null, selectShipmentMethod does nothing.
    internal fun handleMethods(methods: List<ShipmentMethod>) {
        shipmentMethodsLive.value = methods.map { it.copy() }
        progressLive.value = false
        selectShipmentMethod(currentOrderLive.value?.shipmentMethod)
    }

    // Used as the failure callback everywhere and always clears progress after the base handling.
    internal fun handleFail(failure: Failure) {
        super.handleFailure(failure)
        progressLive.value = false
    }

    // shutdown lets queued page fetches finish but accepts no new ones.
    override fun onCleared() {
        placesFetchExecutor.shutdown()
        ordersFetchExecutor.shutdown()
        super.onCleared()
    }

    // States posted by createInAppOrder.
    enum class InAppState {
        PROCESSING,
        SUCCESS,
        FAILURE
    }
}
