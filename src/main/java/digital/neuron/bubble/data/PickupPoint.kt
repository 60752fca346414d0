/*
 * Describes a pickup location with an optional address, hours, notice and coordinates, plus a type
 * that defaults to CDEK, and converts it to a PickupPointEntity. The parcel holds id and six
 * nullable strings, then a presence flag before coords and another before type, so writeToParcel
 * and createFromParcel must keep the same order.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PickupPoint(
    var id: String = "",
    var name: String? = null,
    var internalName: String? = null,
    var shortAddress: String? = null,
    var fullAddress: String? = null,
    var workTime: String? = null,
    var notice: String? = null,
    var coords: Coords? = null,
    var type: Type? = Type.CDEK
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PickupPoint> {
        override fun createFromParcel(parcel: Parcel): PickupPoint {
            return PickupPoint(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() !=0) Coords.createFromParcel(parcel) else null,
                if (parcel.readInt() !=0) Type.valueOf(parcel.readString()!!) else null
            )
        }

        override fun newArray(size: Int): Array<PickupPoint?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The entity receives every field except type. Its id is set after construction instead of
     * being passed to the constructor.
     */
    fun toEntity(): PickupPointEntity {
        val entity = PickupPointEntity(this.name, this.internalName, this.shortAddress, this.fullAddress, this.workTime, this.notice, this.coords)
        entity.id = this.id
        return entity
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(internalName)
        parcel.writeString(shortAddress)
        parcel.writeString(fullAddress)
        parcel.writeString(workTime)
        parcel.writeString(notice)
        if (coords == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            coords?.writeToParcel(parcel, flags)
        }

        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(type?.name)
        }
    }

    enum class Type { CDEK }
}
