/*
 * Wraps a list of CdekPvz items and writes it to a parcel as a count followed by each item in
 * order. The Parcel constructor reads it back in that same order.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Pvzs(
    @SerializedName("pvz") val pvz: List<CdekPvz>
) : Parcelable {
    /**
     * Reads the size first, then creates exactly that many items, each reading its own part of the
     * parcel.
     */
    constructor(parcel: Parcel) : this(
        List(parcel.readInt()) { CdekPvz.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size must come before the items because the reader has no other way to know where
        // the list ends.
        parcel.writeInt(pvz.size)
        pvz.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Pvzs> {
        override fun createFromParcel(parcel: Parcel): Pvzs {
            return Pvzs(parcel)
        }

        override fun newArray(size: Int): Array<Pvzs?> {
            return arrayOfNulls(size)
        }
    }
}
