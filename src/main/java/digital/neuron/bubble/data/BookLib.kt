/*
 * Holds a book both as a Moshi JSON value and as an Android Parcelable, and asProduct turns it
 * into a digital-book Product. writeToParcel and createFromParcel must use the same order: id,
 * name, a 0/1 flag then the cover, and a 0/1 flag then a count and the series pairs.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookLib(
    var id: String = System.currentTimeMillis().toString(),
    var name: String? = null,
    var cover: Image? = null,
    var seriesIds: List<Pair<String, String>>? = null
    // seriesId to seriesName
) : Parcelable {

    fun asProduct(): Product {
        return Product(
            id = this.id,
            category = Product.Category.DIGITAL_BOOK,
            name = this.name.orEmpty(),
            cover = cover
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // The flag lets the reader tell a null cover from one that was written, so it knows
        // whether to call Image.CREATOR.
        parcel.writeInt(if (cover == null) 0 else 1)
        cover?.writeToParcel(parcel, flags)
        parcel.writeInt(if (seriesIds == null) 0 else 1)
        seriesIds?.let {
            // The count is written first because the reader repeats readSerializable exactly that
            // many times.
            parcel.writeInt(it.size)
            it.forEach {
                // Each Pair is written by Java serialization, which Kotlin's Pair supports.
                parcel.writeSerializable(it)
            }
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<BookLib> {
        override fun createFromParcel(parcel: Parcel) = BookLib(
            parcel.readString()!!,
            parcel.readString(),
            if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(
                parcel
            ),
            if (parcel.readInt() == 0) null else arrayListOf<Pair<String, String>>().also { list ->
                repeat(parcel.readInt()) {
                    list += parcel.readSerializable() as Pair<String, String>
                }
            }
        )

        override fun newArray(size: Int) = arrayOfNulls<BookLib>(size)
    }
}
