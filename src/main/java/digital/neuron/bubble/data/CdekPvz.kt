/*
 * Holds one pickup point's id, name, city code, addresses, working hours, phone and two
 * coordinates, all as strings, and passes it between Android components through a Parcel.
 * writeToParcel writes the nine fields in declaration order, and CREATOR reads them back in that
 * same order. Adding, removing or reordering a field means changing both sides together.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable

/**
 * A CDEK pickup point, as listed by the pickup points call and stored in an order's cdek_pvz.
 */
data class CdekPvz(
    var id: String = "",
    var name: String? = null,
    var cityCode: String? = null,
    var address: String? = null,
    var fullAddress: String? = null,
    var workTime: String? = null,
    var phone: String? = null,
    var coordX: String? = null,
    var coordY: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(cityCode)
        out.writeString(address)
        out.writeString(fullAddress)
        out.writeString(workTime)
        out.writeString(phone)
        out.writeString(coordX)
        out.writeString(coordY)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CdekPvz> {
            // The first slot is the id, which is written from a non-null field, so the read
            // asserts non-null. A parcel holding null there throws.
            override fun createFromParcel(parcel: Parcel) = CdekPvz(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<CdekPvz>(size)
        }
    }
}
