/*
 * Holds a key and its expiry, stored as a Double and read from JSON under the names key and
 * expired_at through a generated Moshi adapter. It is passed between Android components as a
 * Parcelable.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Secret(
    @Json(name = "key") var key: String,
    @Json(name = "expired_at") var expired: Double
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeDouble(expired)
    }

    companion object CREATOR : Parcelable.Creator<Secret> {
        /**
         * Reads fields in the order writeToParcel wrote them; a null key string makes the !!
         * throw.
         */
        override fun createFromParcel(parcel: Parcel): Secret {
            return Secret(
                parcel.readString()!!,
                parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<Secret?> {
            return arrayOfNulls(size)
        }
    }

}
