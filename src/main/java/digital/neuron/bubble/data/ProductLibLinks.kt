/*
 * Holds up to four optional library links, read from JSON by a Moshi-generated adapter and
 * writable to an Android Parcel. Each field is written as an int presence flag: 0 for null, or 1
 * followed by the nested object's own parcel data. CREATOR reads the fields back in the same fixed
 * order: single, book, arch, series.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductLibLinks(
    var single: SingleLib? = null,
    var book: BookLib? = null,
    var arch: Arch? = null,
    var series: SeriesLib? = null
) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel exactly. Reordering blocks
     * here alone would feed one type's data into another type's creator.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (this.single == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.single!!.writeToParcel(parcel, flags)
        }
        if (this.book == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.book!!.writeToParcel(parcel, flags)
        }
        if (this.arch == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.arch!!.writeToParcel(parcel, flags)
        }
        if (this.series == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.series!!.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<ProductLibLinks> {
        override fun createFromParcel(parcel: Parcel): ProductLibLinks {
            // Arguments are positional, so each read fills the constructor parameter in the same
            // position; e.g. flags 0, 1, 0, 0 yield only a book.
            return ProductLibLinks(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    SingleLib.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    BookLib.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    Arch.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    SeriesLib.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<ProductLibLinks?> {
            return arrayOfNulls(size)
        }
    }
}
