/*
 * Wraps order, delivery, invoice, in-app purchase and promo-code endpoints of OrderService behind
 * an interface whose calls all return Either, with Failure on the left. Each method in the Network
 * implementation first checks NetworkHandler.isConnected and otherwise returns
 * Failure.NetworkConnection without touching the network. Connected calls run synchronously
 * through one of three private helpers, request, requestInApp or requestPromo, or through the
 * requestWithErrorsParse extension. Each helper executes the Retrofit Call on the calling thread,
 * maps a successful body with a transform lambda and turns error responses and thrown exceptions
 * into different Failure types. Because execute() blocks, callers must invoke these methods off
 * the main thread.
 */
package digital.neuron.bubble.repositories

import com.android.billingclient.api.Purchase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.moshi.Moshi
import digital.neuron.bubble.boughtInAppTrack
import digital.neuron.bubble.boughtPhTrack
import digital.neuron.bubble.api.OrderService
import digital.neuron.bubble.api.models.body.CreateOrderBodyModel
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.kostilForBackend
import digital.neuron.bubble.core.extension.requestWithErrorsParse
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.platform.NetworkHandler
import digital.neuron.bubble.data.CdekPvz
import digital.neuron.bubble.data.Order
import digital.neuron.bubble.data.OrderEntity
import digital.neuron.bubble.data.Place
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.data.PromoCode
import digital.neuron.bubble.data.PromoCodeEntity
import digital.neuron.bubble.data.PurchaseOrdersProduct
import digital.neuron.bubble.data.Pvzs
import digital.neuron.bubble.data.ShipmentMethod
import digital.neuron.bubble.data.parseError
import javax.inject.Inject
import moe.banana.jsonapi2.Document
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call

interface OrdersRepository {

    fun pvzs(cityId: Int, type: String, weightMax: Int): Either<Failure, List<CdekPvz>>
    fun order(id: String, isFull: Boolean = false): Either<Failure, Order>
    fun createOrder(products: List<PurchaseOrdersProduct>, promoId: String?): Either<Failure, Order>
    fun changeOrder(order: Order): Either<Failure, Order>
    fun deleteOrder(orderId: String): Either<Failure, Order>
    fun removePVZFromOrder(order: Order): Either<Failure, Order>
    fun removePromocodeFromOrder(order: Order): Either<Failure, Order>
    fun shipmentMethods(placeCode: String, orderId: String): Either<Failure, List<ShipmentMethod>>
    fun loadPlace(query: String, page: Int, size: Int): Either<Failure, List<Place>>
    fun checkoutOrder(order: Order, withoutPayment: Boolean = false): Either<Failure, Order>
    fun orders(page: Int, pageSize: Int? = null): Either<Failure, List<Order>>
    fun createInvoice(order: Order): Either<Failure, Order>
    fun createInAppOrder(
        product: Product?,
        transactionDetails: Purchase?,
        prevSingleId: String? = null
    ): Either<Failure, Order>

    fun promoCheck(promoCode: PromoCode): Either<Failure, PromoCode>
    fun promoCartCheck(promoCode: PromoCode): Either<Failure, PromoCode>

    /**
     * Network-backed implementation; isConnected is compared with true, so a null value is treated
     * the same as no connection.
     */
    class Network
    @Inject constructor(
        private val networkHandler: NetworkHandler,
        private val service: OrderService,
        private val moshi: Moshi
    ) : OrdersRepository {

        override fun pvzs(
            cityId: Int,
            type: String,
            weightMax: Int
        ): Either<Failure, List<CdekPvz>> =
            if (networkHandler.isConnected == true) {
                // A missing response body falls back to Pvzs(emptyList()), so the transform yields
                // an empty list instead of failing.
                request(
                    service.pvzs(
                        cityId,
                        type,
                        weightMax
                    ), { it.pvz }, Pvzs(emptyList())
                )
            } else {
                Either.Left(Failure.NetworkConnection())
            }

        // A blank query returns an empty list before the connectivity check, so it succeeds even
        // while offline.
        override fun loadPlace(query: String, page: Int, size: Int): Either<Failure, List<Place>> =
            if (query.isBlank()){
                Either.Right(mutableListOf())
            } else if (networkHandler.isConnected == true) {
                request(
                    service.places(query, page, size),
                    { it.map { it.toPlace() } },
                    mutableListOf()
                )
            } else {
                Either.Left(Failure.NetworkConnection())
            }

        override fun orders(page: Int, pageSize: Int?): Either<Failure, List<Order>> =
            if (networkHandler.isConnected == true) {
                // A null pageSize selects the getOrders overload that takes only the page, leaving
                // the page size to that call's own default.
                request(
                    if (pageSize == null) service.getOrders(page) else service.getOrders(
                        page,
                        pageSize
                    ),
                    { it.map { it.toOrder() } },
                    mutableListOf()
                )
            } else {
                Either.Left(Failure.NetworkConnection())
            }

        override fun order(id: String, isFull: Boolean): Either<Failure, Order> =
            if (networkHandler.isConnected == true) {
                // OrderEntity.empty() stands in for a null body, so a success with no content
                // still produces an Order rather than a Failure.
                request(
                    service.orderDetails(id, isFull),
                    { it.toOrder() },
                    OrderEntity.empty()
                )
            } else {
                Either.Left(Failure.NetworkConnection())
            }

        override fun createOrder(
            products: List<PurchaseOrdersProduct>,
            promoId: String?
        ): Either<Failure, Order> =
            if (networkHandler.isConnected == true) {
                request(
                    service.createOrder(CreateOrderBodyModel.fromProducts(products, promoId)),
                    { it.toOrder() },
                    OrderEntity.empty()
                )
            } else {
                Either.Left(Failure.NetworkConnection())
            }

        override fun shipmentMethods(
            placeCode: String,
            orderId: String
        ): Either<Failure, List<ShipmentMethod>> =
            if (networkHandler.isConnected == true) {
                request(
                    service.shipmentMethods(placeCode, orderId),
                    { it.map { it.toShipmentMethod() } },
                    mutableListOf()
                )
            } else {
                Either.Left(Failure.NetworkConnection())
            }

        override fun changeOrder(order: Order): Either<Failure, Order> =
            if (networkHandler.isConnected == true) {
                // The patch document is built from the order and passed through kostilForBackend
                // before sending; errors go through requestWithErrorsParse, so the 401 and
                // Crashlytics branches of the local request helper do not apply here.
                service.changeOrder(order.id, order.toPatchEntity().document.kostilForBackend(moshi)).requestWithErrorsParse(
                    moshi,
                    { it.toOrder() },
                    OrderEntity.empty()
                )
            } else {
                Either.Left(Failure.NetworkConnection())
            }

        override fun deleteOrder(orderId: String) = if (networkHandler.isConnected == true) {
            // Like changeOrder, this uses requestWithErrorsParse rather than the local request
            // helper; an empty delete response still maps to an Order through OrderEntity.empty().
            service.deleteOrder(orderId).requestWithErrorsParse(
                    moshi,
                    { it.toOrder() },
                    OrderEntity.empty()
                )
            } else {
            Either.Left(Failure.NetworkConnection())
            }

        override fun removePromocodeFromOrder(order: Order): Either<Failure, Order> =
            if (networkHandler.isConnected == true) {
                // Clears the promo code by sending a hand-built JSON:API body through the same
                // changeOrder endpoint instead of a full patch of the order.
                request(
                    service.changeOrder(
                        order.id,
                        deletePromoCodeRequestBody()
                    ), { it.toOrder() },
                    OrderEntity.empty()
                )
            } else {
                Either.Left(Failure.NetworkConnection())
            }

        private fun deletePromoCodeRequestBody(): RequestBody {
            // In JSON:API a to-one relationship whose data is null means the link is removed,
            // which is how this body detaches the promo code from the purchase_order.
            val payload = """{"data":{"type": "purchase_order","relationships":{"promocode":{"data":null}}}}"""
            // toMediaTypeOrNull returns null rather than throwing if the string cannot be parsed;
            // this literal is a valid media type.
            val contentType = "application/vnd.api+json".toMediaTypeOrNull()
            return RequestBody.create(contentType, payload.toByteArray())
        }

        override fun removePVZFromOrder(order: Order): Either<Failure, Order> =
            if (networkHandler.isConnected == true) {
                // Uses changeOrder with a body that nulls only the delivery point id inside
                // shipment_address.
                request(service.changeOrder(order.id, deletePVZRequestBody()), { it.toOrder() }, OrderEntity.empty())
            } else {
                Either.Left(Failure.NetworkConnection())
            }

        private fun deletePVZRequestBody(): RequestBody {
            // Only cdek_pvz_id is present under shipment_address; the other address fields are not
            // included in this body.
            val payload =
                """{"data":{"type": "purchase_order","attributes":{"shipment_address":{"cdek_pvz_id":null}}}}"""
            val contentType = "application/vnd.api+json".toMediaTypeOrNull()
            return RequestBody.create(contentType, payload.toByteArray())
        }

        override fun checkoutOrder(
            order: Order,
            withoutPayment: Boolean
        ): Either<Failure, Order> =
            if (networkHandler.isConnected == true) {
                // withoutPayment picks sendOrder, which needs only the order id; otherwise
                // payOrder receives the invoice id and the invoice itself converted to an entity.
                val call = if (withoutPayment)
                    service.sendOrder(order.id)
                else
                    service.payOrder(order.invoice?.id ?: "", order.invoice?.also {
                        it.lines = null
                    }?.toEntity())

                request(
                    call,
                    {
                        // Tracking lives inside the transform, which request runs only on a
                        // successful response, so boughtPhTrack fires once per product only after
                        // a checkout succeeds.
                        it.toOrder().also {
                            it.products?.forEach { product ->
                                boughtPhTrack(
                                    product
                                )
                            }
                        }
                    },
                    OrderEntity.empty()
                )
            } else {
                Either.Left(Failure.NetworkConnection())
            }

        override fun createInvoice(order: Order): Either<Failure, Order> =
            if (networkHandler.isConnected == true) {
                request(
                    service.getInvoiceForOrder(order.id),
                    { it.toOrder() },
                    OrderEntity.empty()
                )
            } else {
                Either.Left(Failure.NetworkConnection())
            }

        override fun createInAppOrder(
            product: Product?,
            transactionDetails: Purchase?,
            prevSingleId: String?
        ): Either<Failure, Order> =
            if (networkHandler.isConnected == true)
                // Uses requestInApp so that server errors come back as Failure.Errors with parsed
                // JSON:API errors instead of a raw ServerError.
                requestInApp(
                    service.createInAppOrder(
                        CreateOrderBodyModel.createBodyInApp(
                            product?.id,
                            purchase = CreateOrderBodyModel.Data.Attributes.Purchase(
                                orderId = transactionDetails?.orderId,
                                packageName = transactionDetails?.packageName,
                                productId = transactionDetails?.skus?.first(),
                                purchaseTime = transactionDetails?.purchaseTime,
                                purchaseState = transactionDetails?.purchaseState,
                                purchaseToken = transactionDetails?.purchaseToken,
                                autoRenewing = transactionDetails?.isAutoRenewing
                            ),
                            transactionId = transactionDetails?.orderId
                        )
                    ),
                    {
                        it.toOrder().also {
                            // Runs only on a successful response, with the original product and
                            // prevSingleId, not with data from the returned order.
                            boughtInAppTrack(product, prevSingleId)
                        }
                    },
                    OrderEntity.empty()
                )
            else {
                Either.Left(Failure.NetworkConnection())
            }

        override fun promoCheck(promoCode: PromoCode): Either<Failure, PromoCode> =
            if (networkHandler.isConnected == true) {
                // Promo errors go through requestPromo, so they surface as
                // Failure.PromoCodeFailure and callers can tell them apart from other failures.
                requestPromo(
                    service.promoCheck(promoCode.toEntity()),
                    { it.toPromoCode() },
                    PromoCodeEntity.empty()
                )
            } else {
                Either.Left(Failure.NetworkConnection())
            }

        override fun promoCartCheck(promoCode: PromoCode): Either<Failure, PromoCode> =
            if (networkHandler.isConnected == true) {
                // Issues the same service.promoCheck call with the same mapping as promoCheck.
                requestPromo(
                    service.promoCheck(promoCode.toEntity()),
                    { it.toPromoCode() },
                    PromoCodeEntity.empty()
                )
            } else {
                Either.Left(Failure.NetworkConnection())
            }

        // Executes the call synchronously; on a non-success status it tries to read the error body
        // as a JSON:API Document and returns its errors in Failure.Errors, without a separate 401
        // branch.
        private fun <T, R> requestInApp(
            call: Call<T>,
            transform: (T) -> R,
            default: T
        ): Either<Failure, R> =
            try {
                val response = call.execute()
                when {
                    response.isSuccessful ->
                        Either.Right(transform((response.body() ?: default)))
                    else -> {
                        val adapter = moshi.adapter(Document::class.java)
                        // the error body can be read only once
                        val errorBody = response.errorBody()?.string() ?: ""
                        val document =
                            runCatching { adapter.fromJson(errorBody) }.getOrNull()
                        val errors =
                            if (document == null || !document.hasError()) {
                                // Fallback error carrying the HTTP status and the raw body, e.g. a
                                // 502 with an HTML page gives code "502", title "Cannot parse
                                // response" and the HTML as detail.
                                listOf(moe.banana.jsonapi2.Error().apply {
                                    code = response.code().toString()
                                    title = "Cannot parse response"
                                    detail = errorBody
                                })
                            } else {
                                document.errors
                            }
                        Either.Left(Failure.Errors(errors))
                    }
                }
            } catch (exception: Throwable) {
                // Exceptions from execute(), such as I/O failures, and any thrown by transform,
                // are converted by parseError.
                exception.parseError(moshi)
            }

        // Same flow as requestInApp but wraps errors in Failure.PromoCodeFailure.
        private fun <T, R> requestPromo(
            call: Call<T>,
            transform: (T) -> R,
            default: T
        ): Either<Failure, R> =
            try {
                val response = call.execute()
                when {
                    response.isSuccessful ->
                        Either.Right(transform((response.body() ?: default)))
                    else -> {
                        val adapter = moshi.adapter(Document::class.java)
                        // the error body can be read only once
                        val errorBody = response.errorBody()?.string() ?: ""
                        val document =
                            adapter.fromJson(errorBody)
                        val errors =
                            if (document == null || !document.hasError()) {
                                listOf(moe.banana.jsonapi2.Error().apply {
                                    code = response.code().toString()
                                    title = "Cannot parse response"
                                    detail = errorBody
                                })
                            } else {
                                document.errors
                            }
                        Either.Left(Failure.PromoCodeFailure(errors))
                    }
                }
            } catch (exception: Throwable) {
                exception.parseError(moshi)
            }

        // General helper used by most endpoints: a success maps the body or the default, a 401
        // becomes NotAuthError, and any other error status is reported to Crashlytics and returned
        // as ServerError holding the raw error text.
        private fun <T, R> request(
            call: Call<T>,
            transform: (T) -> R,
            default: T
        ): Either<Failure, R> {
            return try {
                val response = call.execute()
                when {
                    response.isSuccessful -> Either.Right(transform(response.body() ?: default))
                    // A 401 is checked before the generic branch, so it is neither reported to
                    // Crashlytics nor has its body read.
                    response.code() == 401 -> Either.Left(Failure.NotAuthError(emptyList()))
                    else -> {
                        // the error body can be read only once
                        val errorBody = response.errorBody()?.string() ?: ""
                        // Wraps the error body in a new Throwable so Crashlytics records it as a
                        // non-fatal exception whose message is the server's response text.
                        FirebaseCrashlytics.getInstance().recordException(Throwable(errorBody))
                        Either.Left(Failure.ServerError(errorBody))
                    }
                }
            } catch (exception: Throwable) {
                // The stack trace is printed before conversion; parseError decides which Failure
                // the exception becomes.
                exception.printStackTrace()
                exception.parseError(moshi)
            }
        }
    }
}
