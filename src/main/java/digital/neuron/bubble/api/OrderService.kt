/*
 * Exposes order, payment, pickup-point, place and promo-code requests as Retrofit calls built from
 * the common Retrofit instance. Every method forwards its arguments to the matching OrderApi
 * method and returns a Call that has not been executed, so the caller decides whether to execute
 * or enqueue it and handles the response. The class keeps no state apart from the lazily created
 * API proxy.
 */
package digital.neuron.bubble.api

import digital.neuron.bubble.api.models.body.CreateOrderBodyModel
import digital.neuron.bubble.core.di.qualifiers.CommonRetrofit
import digital.neuron.bubble.data.InvoiceEntity
import digital.neuron.bubble.data.OrderEntity
import digital.neuron.bubble.data.PlaceEntity
import digital.neuron.bubble.data.PromoCodeEntity
import digital.neuron.bubble.data.Pvzs
import digital.neuron.bubble.data.ShipmentMethodEntity
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Retrofit

@Singleton
class OrderService @Inject constructor(
    @CommonRetrofit retrofit: Retrofit
) {
    /**
     * Retrofit builds the OrderApi proxy on first access. Kotlin's lazy synchronizes that first
     * creation, so every later call shares one proxy.
     */
    private val orderApi by lazy { retrofit.create(OrderApi::class.java) }

    fun getOrders(page: Int = 0, pageSize: Int = 10): Call<List<OrderEntity>> =
        orderApi.getOrders(page, pageSize)

    fun createOrder(order: CreateOrderBodyModel): Call<OrderEntity> =
        orderApi.createOrder(order)

    fun createInAppOrder(order: CreateOrderBodyModel): Call<OrderEntity> =
        orderApi.createInAppOrder(order)

    /**
     * Both variants request the invoice, shipment, promo code, place and pickup point. The full
     * variant also adds purchase order products, each product and its cover to the include list.
     */
    fun orderDetails(id: String, full: Boolean = false): Call<OrderEntity> =
        orderApi.orderDetails(
            id,
            if (full) {
                "invoice,invoice.invoice_lines,shipment_method,shipment_method.pickup_point," +
                        "promocode,place,pickup_point,purchase_orders_products," +
                        "purchase_orders_products.product,purchase_orders_products.product.cover"
            } else {
                "invoice,invoice.invoice_lines,shipment_method,shipment_method.pickup_point," +
                        "promocode,place,pickup_point"
            }
        )

    fun getInvoiceForOrder(id: String): Call<OrderEntity> =
        orderApi.getInvoiceForOrder(
            id
        )

    fun payOrder(id: String, invoice: InvoiceEntity?): Call<OrderEntity> =
        orderApi.payOrder(
            id,
            invoice
        )

    fun sendOrder(id: String): Call<OrderEntity> =
        orderApi.sendOrder(id)

    fun pvzs(cityId: Int, type: String, weightMax: Int): Call<Pvzs> =
        orderApi.pvzs(cityId, type, weightMax)

    fun places(query: String = "", page: Int = 0, pageSize: Int = 10): Call<List<PlaceEntity>> =
        orderApi.places(query, page, pageSize)

    /**
     * The arguments reach the API as orderId then placeCode, which is the reverse of this method's
     * own parameter order.
     */
    fun shipmentMethods(placeCode: String, orderId: String): Call<List<ShipmentMethodEntity>> =
        orderApi.shipmentMethods(orderId, placeCode)

    fun changeOrder(id: String, order: RequestBody): Call<OrderEntity> =
        orderApi.changeOrder(id, order)

    fun deleteOrder(id: String): Call<OrderEntity> =
        orderApi.deleteOrder(id)

    fun promoCheck(promoCodeEntity: PromoCodeEntity): Call<PromoCodeEntity> =
        orderApi.promocodeCheck(promoCodeEntity)
}
