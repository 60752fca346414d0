/*
 * Declares the Retrofit endpoints for purchase orders: pickup points, places, shipment methods,
 * invoices, payment, cash confirmation, listing, creation, deletion and promo code checks. Paths
 * take the order or invoice id through the shared ID placeholder. Most order calls also send an
 * include query naming the related records to embed. The include lists are built at compile time
 * from the private name constants. The flow the paths suggest is creating an order, choosing a
 * shipment method, creating an invoice, then paying it or confirming it for cash.
 */
package digital.neuron.bubble.api

import digital.neuron.bubble.api.models.body.CreateOrderBodyModel
import digital.neuron.bubble.data.InvoiceEntity
import digital.neuron.bubble.data.OrderEntity
import digital.neuron.bubble.data.PlaceEntity
import digital.neuron.bubble.data.PromoCodeEntity
import digital.neuron.bubble.data.Pvzs
import digital.neuron.bubble.data.ShipmentMethodEntity
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface OrderApi {

    companion object {

        private const val COMMA = ","

        private const val ID = "id"

        private const val CDEK_PVZ_PLACES = "purchase_orders/pickup_points/cdek"
        private const val SHIPMENT_METHODS = "purchase_orders/{id}/shipment_methods"
        private const val INVOICES_CREATE = "purchase_orders/{id}/invoices"
        private const val INVOICES_CHECKOUT = "invoices/{id}/checkout"
        private const val ORDERS_DETAILS = "purchase_orders/{id}"
        private const val CASH_CHECKOUT = "purchase_orders/{id}/confirmation"

        private const val ORDERS = "purchase_orders"

        private const val SHIPMENT_METHOD = "shipment_method"
        private const val PROMO_CODE = "promocode"
        private const val INVOICE = "invoice"
        private const val PLACES = "places"
        private const val ORDER_PRODS = "purchase_orders_products"
        private const val PICKUP_POINTS = "pickup_points"
        private const val INVOICES = "invoices"

        /**
         * Expands to the same text as ORDER_INCLUDES_FULL, which is ORDER_INCLUDES followed by
         * purchase_orders_products, its product and that product's cover.
         */
        const val PVZ_INCLUDES_FULL =
            "$INVOICE$COMMA$INVOICE.invoice_lines$COMMA$SHIPMENT_METHOD$COMMA$SHIPMENT_METHOD.pickup_point$COMMA" +
                    "$PROMO_CODE${COMMA}place${COMMA}pickup_point$COMMA$ORDER_PRODS$COMMA$ORDER_PRODS.product$COMMA$ORDER_PRODS.product.cover"

        const val ORDER_INCLUDES_FULL =
            "$INVOICE$COMMA$INVOICE.invoice_lines$COMMA$SHIPMENT_METHOD$COMMA$SHIPMENT_METHOD.pickup_point$COMMA" +
                    "$PROMO_CODE${COMMA}place${COMMA}pickup_point$COMMA$ORDER_PRODS$COMMA$ORDER_PRODS.product$COMMA$ORDER_PRODS.product.cover"

        /**
         * Joined with COMMA this expands to
         * invoice,invoice.invoice_lines,shipment_method,shipment_method.pickup_point,promocode,place,pickup_point,
         * which is the dotted path syntax for nested includes.
         */
        const val ORDER_INCLUDES =
            "$INVOICE$COMMA$INVOICE.invoice_lines$COMMA$SHIPMENT_METHOD$COMMA$SHIPMENT_METHOD.pickup_point$COMMA" +
                    "$PROMO_CODE${COMMA}place${COMMA}pickup_point"
    }

    /**
     * Retrofit leaves out any query parameter whose value is null, so each filter here is
     * optional.
     */
    @GET(CDEK_PVZ_PLACES)
    fun pvzs(
        @Query("cityid") cityid: Int?,
        @Query("type") type: String?,
        @Query("weightmax") weightmax: Int?
    ): Call<Pvzs>

    @PATCH(ORDERS_DETAILS)
    fun changeOrder(
        @Path(ID) id: String,
        @Body invoice: RequestBody,
        @Query("include") includes: String = ORDER_INCLUDES
    ): Call<OrderEntity>

    /**
     * Paging uses the bracketed page[number] and page[size] keys, starting at page 0 with 10 items
     * unless the caller overrides them.
     */
    @GET(PLACES)
    fun places(
        @Query("filter[name]") query: String = "",
        @Query("page[number]") page: Int = 0,
        @Query("page[size]") pageSize: Int = 10
    ): Call<List<PlaceEntity>>

    /**
     * When placeCode is null the place_code parameter is not sent, and the pickup points of each
     * method are embedded by default.
     */
    @GET(SHIPMENT_METHODS)
    fun shipmentMethods(
        @Path("id") orderId: String,
        @Query("place_code") placeCode: String? = null,
        @Query("include") includes: String = PICKUP_POINTS
    ): Call<List<ShipmentMethodEntity>>

    /**
     * This POST creates an invoice for the order but returns the whole order, with the short
     * include list embedded.
     */
    @POST(INVOICES_CREATE)
    fun getInvoiceForOrder(
        @Path(ID) id: String,
        @Query("include") includes: String = ORDER_INCLUDES
    ): Call<OrderEntity>

    /**
     * Paying requests the full include list, so the returned order also carries its products and
     * their covers.
     */
    @POST(INVOICES_CHECKOUT)
    fun payOrder(
        @Path(ID) id: String,
        @Body invoice: InvoiceEntity?,
        @Query("include") includes: String = ORDER_INCLUDES_FULL
    ): Call<OrderEntity>

    /**
     * Confirms the order for cash payment without an invoice body, also returning the full include
     * list.
     */
    @POST(CASH_CHECKOUT)
    fun sendOrder(
        @Path(ID) id: String,
        @Query("include") includes: String = ORDER_INCLUDES_FULL
    ): Call<OrderEntity>

    @GET(ORDERS)
    fun getOrders(
        @Query("page[number]") page: Int = 0,
        @Query("page[size]") pageSize: Int = 10,
        @Query("include") includes: String = ORDER_INCLUDES
    ): Call<List<OrderEntity>>

    @GET(ORDERS_DETAILS)
    fun orderDetails(
        @Path(ID) id: String,
        @Query("include") includes: String = ORDER_INCLUDES
    ): Call<OrderEntity>

    @POST(ORDERS)
    fun createOrder(
        @Body order: CreateOrderBodyModel,
        @Query("include") includes: String = ORDER_INCLUDES
    ): Call<OrderEntity>

    /**
     * Posts to the same endpoint as createOrder but sends no include query, so no related records
     * are requested.
     */
    @POST(ORDERS)
    fun createInAppOrder(
        @Body order: CreateOrderBodyModel
    ): Call<OrderEntity>

    @POST("promocodes/check")
    fun promocodeCheck(@Body code: PromoCodeEntity): Call<PromoCodeEntity>

    /**
     * Deletion still returns the order, embedded with the full include list.
     */
    @DELETE(ORDERS_DETAILS)
    fun deleteOrder(
        @Path(ID) id: String,
        @Query("include") includes: String = ORDER_INCLUDES_FULL
    ): Call<OrderEntity>
}
