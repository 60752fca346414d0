/*
 * Phone carries a phone number and a nullable confirmation flag across Android Parcels and JSON.
 * The parcel constructor must read values in exactly the order writeToParcel writes them. toEntity
 * turns it into a PhoneModel resource.
 */
package digital.neuron.bubble.api.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Phone(
        val number: String?,
        val confirmed: Boolean? = false
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readString(),
            if (source.readInt() == 0) null else source.readInt() != 0
    )

    /**
     * Only the number is passed, so the entity's confirmed takes PhoneModel's default of false.
     */
    fun toEntity(): PhoneModel = PhoneModel(number).apply {
        id = ""
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(number)
        // A leading 0 means null. Otherwise a 1 is followed by the value, so false writes 1,0 and
        // the parcel constructor reads it back as false.
        if (confirmed == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt((if (confirmed) 1 else 0))
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Phone> = object : Parcelable.Creator<Phone> {
            override fun createFromParcel(source: Parcel): Phone = Phone(source)
            override fun newArray(size: Int): Array<Phone?> = arrayOfNulls(size)
        }
    }
}
