/*
 * Holds an order's address text, minimum and free-shipping prices, discount flag, point expiry
 * date and payment notice, read from JSON under snake_case keys, and flattens them into an Android
 * Parcel. writeToParcel and CREATOR.createFromParcel must handle the same fields in the same order
 * with the same presence flags, so a new field has to go into both at the matching position.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Meta information about order.
 */
@JsonClass(generateAdapter = true)
data class MetaOrder constructor(
    @Json(name = "humanized_address") val humanizedAddress: String? = null,
    @Json(name = "min_order_price") val minOrderPrice: Price? = null,
    @Json(name = "free_shipment") val freeShipment: Price? = null,
    @Json(name = "cost_without_discounts") val costWithoutDiscounts: String? = null,
    @Json(name = "discounts") val discounts: Boolean? = null,
    @Json(name = "expiration_date") val pointExpiration: Date? = null,
    @Json(name = "payment_notice") var paymentNotice: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Nullable values are preceded by an int flag: 0 for null, 1 when the value follows.
        dest.writeString(humanizedAddress)
        if(minOrderPrice == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            minOrderPrice.writeToParcel(dest, flags)
        }
        if(freeShipment == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            freeShipment.writeToParcel(dest, flags)
        }
        dest.writeString(costWithoutDiscounts)
        if(discounts == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The Boolean is a second int after its presence flag: true is written as 1 then 1,
            // false as 1 then 0, and null as a single 0.
            dest.writeInt(discounts.let { if (it) 1 else 0 })
        }
        // The date goes through Java serialization, which records null by itself, so it needs no
        // presence flag.
        dest.writeSerializable(pointExpiration)
        dest.writeString(paymentNotice)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MetaOrder> = object : Parcelable.Creator<MetaOrder> {
            override fun createFromParcel(source: Parcel): MetaOrder {
                // Reads values back in exactly the write order: strings are read directly, while
                // each Price and the Boolean are read only when their flag is non-zero.
                return MetaOrder(
                    source.readString(),
                    if(source.readInt() != 0) Price.CREATOR.createFromParcel(source) else null,
                    if(source.readInt() != 0) Price.CREATOR.createFromParcel(source) else null,
                    source.readString(),
                    if(source.readInt() != 0) source.readInt() != 0 else null,
                    source.readSerializable() as Date?,
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<MetaOrder?> {
                return arrayOfNulls(size)
            }

        }
    }

}
