/*
 * Holds an amount and a currency as optional strings, with a generated Moshi adapter and Parcel
 * support. createFromParcel reads the two strings in the order writeToParcel writes them, amount
 * first.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Price(
    @Json(name = "amount") val amount: String? = null,
    @Json(name = "currency") val currency: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(amount)
        out.writeString(currency)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Price> {
            override fun createFromParcel(parcel: Parcel) = Price(parcel.readString(), parcel.readString())

            override fun newArray(size: Int) = arrayOfNulls<Price>(size)
        }
    }
}
