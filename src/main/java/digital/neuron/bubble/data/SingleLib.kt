/*
 * Holds one library single as a Moshi-serialisable record and converts it into the app's Product
 * and SingleInfo types. It also moves between processes as a Parcelable: writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order. Each nullable object or
 * Long is preceded by an int flag, 1 when present and 0 when absent. The reader checks this flag
 * before reading the value.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SingleLib(
    var id: String = System.currentTimeMillis().toString(),
    var name: String? = null,
    var description: String? = null,
    var language: String? = null,
    var placementIndex: Int = 0,
    var contentUpdatedAt: Long? = null,

    var secret: Secret? = null,

    var purchased: Boolean = false,
    val cover: Image? = null,

    var seriesId: String? = null,
    var seriesName: String? = null,

    var digitalProduct: Product? = null,
    var source: String? = null
) : Parcelable {

    /**
     * Returns the stored digitalProduct when there is one. Otherwise it builds a DIGITAL_SINGLE
     * product from id, cover and the name, using an empty name when it is null.
     */
    fun asProduct() =
        digitalProduct ?: Product(
            id,
            Product.Category.DIGITAL_SINGLE,
            name ?: "",
            cover = cover
        )

    /**
     * Missing timestamps count as 0 when setting needUpdate. Remote 200 against local 150 gives
     * true. With no status, any positive contentUpdatedAt gives true.
     */
    fun asLibProduct(status: SingleInfo? = null) = Product(
        id,
        Product.Category.DIGITAL_SINGLE,
        name ?: "",
        cover = cover,
        status = status,
        needUpdate = (contentUpdatedAt ?: 0L) > (status?.contentUpdatedAt ?: 0L)
    )

    /**
     * Turns nullable text fields into empty strings and a missing contentUpdatedAt into 0.
     * Download counts and key default to zero or empty for a single that has not been fetched.
     */
    fun toSingleInfo(status: SingleInfo.STATUS, downloaded: Int = 0, total: Int = 0, key: ByteArray = byteArrayOf(), markup: SingleData? = null) =
        SingleInfo(
            id,
            name ?: "",
            cover?.url ?: "",
            seriesName ?: "",
            seriesId ?: "",
            total,
            downloaded,
            status = status,
            key = key,
            markup = markup,
            language = language ?: "",
            contentUpdatedAt = contentUpdatedAt ?: 0,
            source = source ?: ""
        )



    /**
     * Field order here is the wire format, so adding, removing or moving a write needs the same
     * change in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(language)
        parcel.writeInt(placementIndex)

        // The let result is Unit when the value is present and null when it is absent, so apply
        // writes the 0 flag only when nothing was written.
        contentUpdatedAt?.let {
            parcel.writeInt(1); parcel.writeLong(it)}
            .apply { if (this == null) { parcel.writeInt(0)}}
        secret?.let {
            parcel.writeInt(1); it.writeToParcel(parcel, flags)}
            .apply { if (this == null) { parcel.writeInt(0)}}
        parcel.writeInt(if (purchased) 1 else 0)
        cover?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        }.apply { if (this == null) parcel.writeInt(0) }

        parcel.writeString(seriesId)
        parcel.writeString(seriesName)

        digitalProduct?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        }.apply { if (this == null) parcel.writeInt(0) }
        parcel.writeString(source)
    }



    companion object CREATOR : Parcelable.Creator<SingleLib> {
        /**
         * Reads in writeToParcel order. The id is read with a not-null assertion because id is
         * never null and is always written first.
         */
        override fun createFromParcel(parcel: Parcel) = SingleLib(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else Secret.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) Product.CREATOR.createFromParcel(parcel) else null,
                parcel.readString()
            )

        /**
         * Required by Parcelable.Creator for typed arrays, and its slots start as null.
         */
        override fun newArray(size: Int): Array<SingleLib?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
