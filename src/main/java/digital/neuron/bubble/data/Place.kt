/*
 * Holds a place's id with optional name, index, code and city id, converts it into a PlaceEntity,
 * and moves it through a Parcel. Parcels are read by position, so writeToParcel and
 * createFromParcel must keep the same field order.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Place(
    val id: String,
    val fullName: String?,
    val index: String?,
    val code: String?,
    val cdekCityId: String?
) : Parcelable {

    /**
     * PlaceEntity takes no id in its constructor, so the id is set on the new object afterwards.
     */
    fun toEntity() = PlaceEntity(fullName, index, code, cdekCityId).also { it.id = id }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(fullName)
        out.writeString(index)
        out.writeString(code)
        out.writeString(cdekCityId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Place> {
            // Reads the strings in the order writeToParcel wrote them. The first one, id, is
            // asserted non-null, so a parcel that holds a null id throws here.
            override fun createFromParcel(parcel: Parcel) =
                Place(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )

            override fun newArray(size: Int) = arrayOfNulls<Place>(size)
        }
    }
}
