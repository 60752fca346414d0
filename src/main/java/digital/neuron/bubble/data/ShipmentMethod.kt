/*
 * ShipmentMethod holds one delivery option. It resolves its internalName to a fixed TYPE and
 * builds display text for delivery time and cost from Android resources. It copies its data into a
 * ShipmentMethodEntity and writes and reads itself through a Parcel. createFromParcel must read
 * fields in exactly the order writeToParcel writes them.
 */
package digital.neuron.bubble.data

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.toCostString

@JsonClass(generateAdapter = true)
data class ShipmentMethod(
    var id: String = "",
    var name: String? = null,
    var internalName: String? = null,
    var deliveryPeriodMin: Int? = null,
    var deliveryPeriodMax: Int? = null,
    var cost: String? = null,
    var addressFields: List<AddressField>? = null,
    var points: List<PickupPoint>? = null
) : Parcelable {

    /**
     * Each constant carries the exact internalName string that getType and withPvz compare
     * against.
     */
    enum class TYPE(val internalName: String) {
        COURIER("courier_cdek"),
        COURIER_E("courier_cdek_econom"),
        CDEK("cdek_pvz"),
        CDEK_E("cdek_pvz_econom"),
        PR("pochta_rf"),
        PRB("pochta_rf_banderol"),
        PICKUP("pickup");
    }

    /**
     * Returns the first TYPE whose string equals internalName, and null when internalName is null
     * or matches none.
     */
    fun getType(): TYPE? {
        return TYPE.values().firstOrNull { it.internalName == internalName }
    }

    /**
     * True only when internalName equals the CDEK or CDEK_E string.
     */
    fun withPvz(): Boolean {
        return internalName == TYPE.CDEK.internalName || internalName == TYPE.CDEK_E.internalName
    }

    // Nullable values and lists are preceded by a 0/1 presence flag; list items are written without per-item flags.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(internalName)
        if (deliveryPeriodMin == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(deliveryPeriodMin!!)
        }
        if (deliveryPeriodMax == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(deliveryPeriodMax!!)
        }
        parcel.writeString(cost)
        if (addressFields == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes before the items so that the reader can rebuild the list with
            // List(size).
            parcel.writeInt(addressFields!!.size)
            addressFields!!.forEach { it.writeToParcel(parcel, flags) }
        }
        if (points == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(points!!.size)
            points!!.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * id is set after construction because the entity constructor takes no id, and points are not
     * copied.
     */
    fun toEntity(): ShipmentMethodEntity {
        return ShipmentMethodEntity(name, internalName, deliveryPeriodMin, deliveryPeriodMax, cost, addressFields).also {
            it.id = id
        }
    }

    /**
     * If either bound is null the result is empty. For min 3 and max 3 it is delivery_in plus the
     * plural text for 3. For min 2 and max 5 it is delivery_in, then "2 - ", then the plural text
     * for 5.
     */
    fun getDeliveryTimeString(context: Context): String {
        val min = deliveryPeriodMin
        val max = deliveryPeriodMax
        val res =
            if (min != null && max != null) {
                if (min == max)
                    context.getString(R.string.delivery_in) + " " +
                            context.resources.getQuantityString(R.plurals.delivery_time, min, min)
                else
                    context.getString(R.string.delivery_in) + " " + min + " - " +
                            context.resources.getQuantityString(R.plurals.delivery_time, max, max)
            } else
                ""
        return res
    }

    /**
     * A null, blank or "0" cost gives free_localized. "350" gives 350.toCostString with RUR. Text
     * that is not an integer, such as "abc", gives not_known.
     */
    fun getCostString(context: Context): String {
        return if (cost?.isNotBlank() == true && cost != "0") {
            cost?.toIntOrNull()?.toCostString(currency = "RUR") ?: context.getString(R.string.not_known)
        } else context.getString(R.string.free_localized)
    }

    /**
     * Trims each field value in place and returns the same instance, so calls can be chained,
     * while null values stay null.
     */
    fun trimAddress(): ShipmentMethod {
        addressFields?.forEach {
            it.value = it.value?.trim()?.toString()
        }
        return this
    }

    companion object CREATOR : Parcelable.Creator<ShipmentMethod> {
        /**
         * Each 0 flag becomes null. id is read with !!, so a null id string throws.
         */
        override fun createFromParcel(parcel: Parcel): ShipmentMethod {
            return ShipmentMethod(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else List(parcel.readInt()) { AddressField.CREATOR.createFromParcel(parcel) },
                if (parcel.readInt() == 0) null else List(parcel.readInt()) { PickupPoint.CREATOR.createFromParcel(parcel) }
            )
        }

        /**
         * Gives the array of nulls that the Parcelable.Creator contract asks for.
         */
        override fun newArray(size: Int): Array<ShipmentMethod?> {
            return arrayOfNulls(size)
        }
    }
}
