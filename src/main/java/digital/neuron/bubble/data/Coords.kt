/*
 * Carries an optional latitude and longitude. writeValue records nulls, so createFromParcel gets
 * null coordinates back. The two reads must stay in write order, lat then lon.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable

data class Coords(
    var lat: Double? = null,
    var lon: Double? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(lat)
        parcel.writeValue(lon)
    }

    /**
     * Naming the companion itself CREATOR gives the static field that Parcelable lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<Coords> {
        override fun createFromParcel(parcel: Parcel) =
            Coords(parcel.readValue(null) as Double?, parcel.readValue(null) as Double?)

        override fun newArray(size: Int) = arrayOfNulls<Coords>(size)
    }
}
