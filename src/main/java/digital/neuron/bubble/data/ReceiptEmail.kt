/*
 * Carries an optional receipt email address that can be parcelled for Android and built from a
 * ShipmentAddress.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReceiptEmail(
    @SerializedName("email")
    var email: String? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * A null address, or an address without an email, gives a ReceiptEmail whose email is
         * null.
         */
        fun fromFields(fields: ShipmentAddress?): ReceiptEmail = ReceiptEmail(fields?.email)

        @JvmField
        val CREATOR = object : Parcelable.Creator<ReceiptEmail> {
            override fun createFromParcel(parcel: Parcel): ReceiptEmail {
                return ReceiptEmail(parcel)
            }

            override fun newArray(size: Int): Array<ReceiptEmail?> {
                return arrayOfNulls(size)
            }
        }
    }

}
