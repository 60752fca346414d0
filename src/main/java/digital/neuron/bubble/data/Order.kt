/*
 * Order models a customer order, with nullable fields for its counts, status strings, delivery and
 * payment details and products. An instance can cross Android component boundaries through a
 * Parcel: writeToParcel writes each field in a fixed order, and CREATOR reads them back in exactly
 * that order. Nullable values that are not strings are preceded by a 0/1 presence flag.
 * toPatchEntity turns the order into a JSON:API OrderEntity whose related resources are attached
 * both as HasOne links and as document includes. getState and getIvoiceStatus derive UI-facing
 * values from the raw status and invoice fields.
 */
package digital.neuron.bubble.data

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.empty
import digital.neuron.bubble.core.view.PaymentTypeView
import java.util.ArrayList
import java.util.Date
import moe.banana.jsonapi2.HasOne
import moe.banana.jsonapi2.ObjectDocument

/**
 * Moshi generates the JSON adapter for this class from the primary constructor's parameters.
 */
@JsonClass(generateAdapter = true)
data class Order(
  var id: String,
  var number: Int? = null,
  var itemsCount: Int? = null,
  var totalWeight: Int? = null,
  var orderType: String? = null,
  var status: String? = null,
  var humanizedStatus: String? = null,
  var hasPreorder: Boolean? = false,
  var userComment: String? = null,
  var trackNumber: String? = null,
  var receiptEmail: String? = null,
  var createdAt: Date? = null,
  var cdekPvz: CdekPvz? = null,
  var pickupPoint: PickupPoint? = null,
  var invoice: Invoice? = null,
  var shipmentMethod: ShipmentMethod? = null,
  var place: Place? = null,
  var promoCode: PromoCode? = null,
  var shipmentAddress: ShipmentAddress? = null,
  var products: List<PurchaseOrdersProduct>? = null,
  var metaOrder: MetaOrder? = null
) : Parcelable {

  /**
   * This secondary constructor defaults the counts to 0 and the type and status strings to
   * String.empty() rather than null. The nested objects have no defaults and must be passed
   * explicitly. It passes null for products, so metaOrder falls back to its primary default of
   * null.
   */
  constructor(
    id: String,
    number: Int? = 0,
    itemsCount: Int? = 0,
    totalWeight: Int? = 0,
    orderType: String? = String.empty(),
    status: String? = String.empty(),
    humanizedStatus: String? = String.empty(),
    hasPreorder: Boolean? = false,
    userComment: String? = null,
    trackNumber: String? = null,
    receiptEmail: String? = null,
    createdAt: Date?,
    cdekPvz: CdekPvz?,
    pickupPoint: PickupPoint?,
    invoice: Invoice?,
    shipmentMethod: ShipmentMethod?,
    place: Place?,
    promoCode: PromoCode?,
    shipmentAddress: ShipmentAddress?
  ) : this(
    id, number, itemsCount, totalWeight, orderType, status, humanizedStatus, hasPreorder,
    userComment, trackNumber, receiptEmail, createdAt, cdekPvz, pickupPoint, invoice,
    shipmentMethod, place, promoCode, shipmentAddress, null
  )

  /**
   * getState returns one of these values, or null when no state applies.
   */
  enum class State {
    CANCELED,
    EDITABLE,
    CANCELABLE
  }

  /**
   * The parcel holds no file descriptors, so no content flags are reported.
   */
  override fun describeContents() = 0

  /**
   * The write order here must mirror createFromParcel field for field, or every later read shifts.
   * Strings go through writeString, which accepts null. Other nullable values get a flag first:
   * number = 5 writes 1 then 5, while a null number writes only 0.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(id)
    // The property is copied into a local val so it can be smart-cast to non-null after the check.
    val number = number
    if (number == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(number)
    }
    val itemsCount = itemsCount
    if (itemsCount == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(itemsCount)
    }
    val totalWeight = totalWeight
    if (totalWeight == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(totalWeight)
    }
    out.writeString(orderType)
    out.writeString(status)
    out.writeString(humanizedStatus)
    val hasPreorder = hasPreorder
    if (hasPreorder == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      // The Boolean is stored as an int, 1 for true and 0 for false, after its presence flag.
      out.writeInt(if (hasPreorder) 1 else 0)
    }
    out.writeString(userComment)
    out.writeString(trackNumber)
    out.writeString(receiptEmail)
    // createdAt is written with writeSerializable, which also records a null date.
    out.writeSerializable(createdAt)
    val cdekPvz = cdekPvz
    if (cdekPvz == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      // Nested objects write their fields inline instead of using writeParcelable, so the reader
      // must call the matching CREATOR directly.
      cdekPvz.writeToParcel(out, flags)
    }
    val pickupPoint = pickupPoint
    if (pickupPoint == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      pickupPoint.writeToParcel(out, flags)
    }
    val invoice = invoice
    if (invoice == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      invoice.writeToParcel(out, flags)
    }
    val shipmentMethod = shipmentMethod
    if (shipmentMethod == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      shipmentMethod.writeToParcel(out, flags)
    }
    val place = place
    if (place == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      place.writeToParcel(out, flags)
    }
    val promoCode = promoCode
    if (promoCode == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      promoCode.writeToParcel(out, flags)
    }
    val shipmentAddress = shipmentAddress
    if (shipmentAddress == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      shipmentAddress.writeToParcel(out, flags)
    }
    val products = products
    if (products == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      // The size comes before the elements so the reader knows how many products to read back.
      out.writeInt(products.size)
      for (product in products) {
        product.writeToParcel(out, flags)
      }
    }
    val metaOrder = metaOrder
    if (metaOrder == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      metaOrder.writeToParcel(out, flags)
    }
  }

  fun toPatchEntity(): OrderEntity {
    // The shipment method is passed through trimAddress before conversion, so the patch carries
    // the trimmed version.
    val shipmentMethodEntity =
      shipmentMethod?.trimAddress()?.toEntity()
    val promoCodeEntity = promoCode?.toEntity()
    val invoiceEntity = invoice?.toEntity()
    val placeEntity = place?.toEntity()
    val pickupPoint = pickupPoint?.toEntity()
    // Each relationship becomes a HasOne only when its entity exists; absent relations stay null.
    return OrderEntity(
      userComment = userComment,
      receiptEmail = receiptEmail,
      shipmentAddress = shipmentAddress,
      placeCode = place?.code,
      hasPromoCode = if (promoCodeEntity != null) HasOne(promoCodeEntity) else null,
      hasMethod = if (shipmentMethodEntity != null) HasOne(shipmentMethodEntity) else null,
      hasInvoice = if (invoiceEntity != null) HasOne(invoiceEntity) else null,
      hasPlace = if (placeEntity != null) HasOne(placeEntity) else null,
      hasPickupPoint = if (pickupPoint != null) HasOne(pickupPoint) else null
    ).let { entity ->
      entity.id = this@Order.id
      // The same entities linked above are added as included resources, so the document carries
      // both the references and the related objects.
      val document = ObjectDocument<OrderEntity>()
      document.set(entity)

      if (shipmentMethodEntity != null) document.addInclude(shipmentMethodEntity)
      if (placeEntity != null) document.addInclude(placeEntity)
      if (promoCodeEntity != null) document.addInclude(promoCodeEntity)
      if (invoiceEntity != null) document.addInclude(invoiceEntity)
      if (pickupPoint != null) document.addInclude(pickupPoint)

      // The entity keeps a reference to the document that wraps it.
      entity.document = document
      return@let entity
    }
  }

  /**
   * The context parameter is unused; the server-provided humanizedStatus is returned unchanged.
   */
  fun getOrderStatus(context: Context): String? = humanizedStatus

  /**
   * Statuses "pending", "canceled" and "waiting_for_payment" map to the not-paid label, and
   * "succeeded" maps to the paid label. Any other status, or a missing invoice, yields an empty
   * string.
   */
  fun getIvoiceStatus(context: Context): String =
    when (invoice?.status) {
      "pending", "canceled", "waiting_for_payment" -> context.getString(R.string.not_paid)
      "succeeded" -> context.getString(R.string.paid)
      else -> ""
    }

  /**
   * Example: status "created" with invoice status "waiting_for_payment", paymentMethod "cash" and
   * yaPaymentMethod SBER yields null. The same order with any other yaPaymentMethod yields
   * EDITABLE.
   */
  fun getState(): State? = when (status) {
    "created" -> when {
      invoice?.status == "canceled" -> State.CANCELED
      invoice?.status == "waiting_for_payment" -> when {
        // Outside the SBER case, every branch under "created" that is not canceled ends in
        // EDITABLE.
        invoice?.paymentMethod == "yandex_kassa" || invoice?.paymentMethod == "cash" -> when {
          // unpaid SBER payments have no state
          invoice?.yaPaymentMethod == PaymentTypeView.TYPE.SBER -> null
          else -> State.EDITABLE
        }
        else -> State.EDITABLE
      }
      else -> State.EDITABLE
    }
    "canceled" -> State.CANCELED
    "waiting_at_pickup_point", "accepted" -> State.CANCELABLE
    else -> when {
      // For unrecognised order statuses, only a canceled invoice produces a state.
      invoice?.status == "canceled" -> State.CANCELED
      else -> null
    }
  }

  companion object {
    /**
     * JvmField exposes CREATOR as a static field, which is how the Android Parcelable machinery
     * finds it.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<Order> = object : Parcelable.Creator<Order> {
      // Each flag is read before its value, matching the writer's layout. The id must have been
      // written non-null, or the !! throws.
      override fun createFromParcel(source: Parcel): Order = Order(
        source.readString()!!,
        if (source.readInt() == 0) null else source.readInt(),
        if (source.readInt() == 0) null else source.readInt(),
        if (source.readInt() == 0) null else source.readInt(),
        source.readString(),
        source.readString(),
        source.readString(),
        if (source.readInt() == 0) null else source.readInt() != 0,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readSerializable() as Date?,
        if (source.readInt() == 0) null else CdekPvz.CREATOR.createFromParcel(source),
        if (source.readInt() == 0) null else PickupPoint.CREATOR.createFromParcel(source),
        if (source.readInt() == 0) null else Invoice.CREATOR.createFromParcel(source),
        if (source.readInt() == 0) null else ShipmentMethod.CREATOR.createFromParcel(source),
        if (source.readInt() == 0) null else Place.CREATOR.createFromParcel(source),
        if (source.readInt() == 0) null else PromoCode.CREATOR.createFromParcel(source),
        if (source.readInt() == 0) null else ShipmentAddress.CREATOR.createFromParcel(source),
        if (source.readInt() == 0) null else {
          // The stored count sizes the list up front and drives the read loop. A count of 0 gives
          // an empty list, which is distinct from a null products list.
          val size = source.readInt()
          val list = ArrayList<PurchaseOrdersProduct>(size)
          repeat(size) {
            list.add(PurchaseOrdersProduct.CREATOR.createFromParcel(source))
          }
          list
        },
        if (source.readInt() == 0) null else MetaOrder.CREATOR.createFromParcel(source)
      )

      // Required by Parcelable.Creator; it returns an array of nulls of the requested size.
      override fun newArray(size: Int): Array<Order?> = arrayOfNulls(size)
    }
  }
}
