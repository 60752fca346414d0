/*
 * Describes one address form field: its flags, its display and internal names, and the entered
 * value. writeToParcel and createFromParcel must handle the fields in the same order. value has no
 * Json annotation, so Moshi maps it under its property name.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressField(
    @field:Json(name = "internal")
    var internal: Boolean? = null,
    @field:Json(name = "required")
    var required: Boolean? = null,
    @field:Json(name = "display_name")
    var displayName: String? = null,
    @field:Json(name = "internal_name")
    var internalName: String? = null,
    var value: String? = null
) : Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // A nullable Boolean is written as a presence int and then the value. For example, true
        // writes 1 then 1, and null writes only 0, so null survives the round trip.
        if (internal == null) out.writeInt(0) else {
            out.writeInt(1); out.writeInt(if (internal!!) 1 else 0)
        }
        if (required == null) out.writeInt(0) else {
            out.writeInt(1); out.writeInt(if (required!!) 1 else 0)
        }
        out.writeString(displayName)
        out.writeString(internalName)
        out.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<AddressField> {
        override fun createFromParcel(parcel: Parcel): AddressField {
            // Arguments are evaluated left to right, so the reads follow the write order. The
            // second readInt in each condition runs only when the presence flag is nonzero.
            return AddressField(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<AddressField>(size)
    }
}
