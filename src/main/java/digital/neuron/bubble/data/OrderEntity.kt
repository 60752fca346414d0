/*
 * OrderEntity is a JSON:API "purchase_order" resource that Moshi fills through jsonapi2. Plain
 * attributes map straight to properties, and related resources are kept as HasOne/HasMany
 * references. The getters resolve those references against the resource's document, so they need
 * the entity to come from a parsed document. toOrder then builds the domain Order by converting
 * each resolved relation and reading the meta block.
 */
package digital.neuron.bubble.data

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import digital.neuron.bubble.core.extension.empty
import java.io.Serializable
import java.util.Date
import moe.banana.jsonapi2.HasMany
import moe.banana.jsonapi2.HasOne
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

/**
 * Fields without a default of null start as 0, an empty string or false.
 */
@JsonApi(type = "purchase_order")
data class OrderEntity(
    @Json(name = "number")
    var number: Int? = 0,
    @Json(name = "items_count")
    var itemsCount: Int? = 0,
    @Json(name = "total_weight")
    var totalWeight: Int? = null,
    @Json(name = "order_type")
    var orderType: String? = String.empty(),
    @Json(name = "status")
    var status: String? = String.empty(),
    @Json(name = "has_preorder")
    var hasPreorder: Boolean? = false,
    @Json(name = "user_comment")
    var userComment: String? = null,
    @Json(name = "track_number") var trackNumber: String? = null,
    @Json(name = "humanized_status")
    var humanizedStatus: String? = null,
    @Json(name = "receipt_email")
    @SerializedName("receipt_email")
    var receiptEmail: String? = null,
    @Json(name = "created_at")
    var createdAt: Date? = null,
    @Json(name = "shipment_address")
    var shipmentAddress: ShipmentAddress? = null,
    @Json(name = "place_code")
    @SerializedName("place_code")
    var placeCode: String? = null,
    @Json(name = "cdek_pvz")
    @SerializedName("cdek_pvz")
    var cdekPvz: CdekPvz? = null,
    @Json(name = "invoice")
    private var hasInvoice: HasOne<InvoiceEntity>? = null,
    @Json(name = "pickup_point")
    private var hasPickupPoint: HasOne<PickupPointEntity>? = null,
    @Json(name = "purchase_orders_products")
    private var hasProducts: HasMany<PurchaseOrdersProductEntity>? = null,
    @Json(name = "shipment_method")
    private var hasMethod: HasOne<ShipmentMethodEntity>? = null,
    @Json(name = "promocode")
    private var hasPromoCode: HasOne<PromoCodeEntity>? = null,
    @Json(name = "place")
    private var hasPlace: HasOne<PlaceEntity>? = null,
    @Json(name = "meta")
    var metaOrder: MetaOrder? = null
) : Resource(), Serializable {
    companion object {
        /**
         * Returns an instance that has only the constructor defaults, with id set explicitly.
         */
        fun empty() =
            OrderEntity()
                .apply {
                    id = ""
                }
    }

    // Each getter returns null when its relationship reference is null, meaning the payload had no
    // such relation; otherwise it looks up the referenced resource in the owning document.
    fun getInvoice(): InvoiceEntity? = hasInvoice?.get(document)
    fun getProducts(): List<PurchaseOrdersProductEntity>? = hasProducts?.get(document)
    fun getMethos(): ShipmentMethodEntity? = hasMethod?.get(document)
    fun getPromoCode(): PromoCodeEntity? = hasPromoCode?.get(document)
    fun getPlace(): PlaceEntity? = hasPlace?.get(document)
    fun getPickupPoint(): PickupPointEntity? = hasPickupPoint?.get(document)

    // Conditional mappings: cdekPvz is kept only when the shipment method reports withPvz() as
    // true. For example, with no shipment method, method?.withPvz() is null, which is not true, so
    // cdekPvz becomes null. Any pickup point is always tagged as type CDEK. Null product entries
    // are dropped before conversion.
    fun toOrder(): Order {
        // Resolved once because it both gates cdekPvz and fills shipmentMethod.
        val method = getMethos()?.toShipmentMethod()

        // metaOrder comes from the resource's meta. A new Moshi instance, built on each call,
        // parses Date values as RFC 3339 and passes nulls through. The as? cast gives null for any
        // result that is not a MetaOrder.
        return Order(
            id = id,
            number = number,
            itemsCount = itemsCount,
            totalWeight = totalWeight,
            orderType = orderType,
            status = status,
            humanizedStatus = humanizedStatus,
            hasPreorder = hasPreorder,
            userComment = userComment,
            trackNumber = trackNumber,
            receiptEmail = receiptEmail,
            createdAt = createdAt,
            cdekPvz = if (method?.withPvz() == true) cdekPvz else null,
            pickupPoint = getPickupPoint()?.toPickupPoint(PickupPoint.Type.CDEK),
            invoice = getInvoice()?.toInvoice(),
            shipmentMethod = method,
            place = getPlace()?.toPlace(),
            promoCode = getPromoCode()?.toPromoCode(),
            shipmentAddress = shipmentAddress,
            products = getProducts()?.filterNotNull()?.map { it.toProduct() },
            metaOrder = meta?.get(
                MetaOrderJsonAdapter(
                    Moshi.Builder()
                        .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
                        .build()
                )
            ) as? MetaOrder
        )
    }
}
