/*
 * Holds one catalog entry, which Moshi reads from JSON through a generated adapter and which
 * Android can pass between components as a Parcel. writeToParcel and CREATOR.createFromParcel must
 * stay mirrored: the same fields in the same order, with each nullable display setting or image
 * preceded by an int flag. section travels as its enum name and is restored with valueOf.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

import digital.neuron.bubble.core.extension.empty

/**
 * Constructor defaults fill fields that are missing from the JSON, but id and section have none,
 * so Moshi's generated adapter needs both of them.
 */
@JsonClass(generateAdapter = true)
data class CatalogNode(
    var id: String,
    var section: SECTION,
    var nameNode: String = String.empty(),
    var urlId: Int = 0,
    var slug: String  = String.empty(),
    var description: String = String.empty(),
    var placementIndex: Int = 0,
    var displaySettings: DisplaySettings? = null,
    var cover: Image? = null,
    var logo: Image? = null,
    var banner: Image? = null
) : Parcelable {

    /**
     * No file descriptors are written, so the content flags stay 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The enum is written by name, so createFromParcel's valueOf throws if the name matches no
        // SECTION constant.
        parcel.writeString(section.name)
        parcel.writeString(nameNode)
        parcel.writeInt(urlId)
        parcel.writeString(slug)
        parcel.writeString(description)
        parcel.writeInt(placementIndex)
        // The flag 0 means null and nothing follows, and 1 means the object's own fields follow at
        // once; the reader checks the same flag before calling the matching createFromParcel.
        if (displaySettings == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            displaySettings?.writeToParcel(parcel, flags)
        }
        if (cover == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            cover?.writeToParcel(parcel, flags)
        }
        if (logo == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            logo?.writeToParcel(parcel, flags)
        }
        if (banner == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            banner?.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<CatalogNode> {
        /**
         * Reads constructor arguments by position in exactly the write order. Each !! relies on
         * the writer having written a non-null string, which holds because those properties are
         * non-null Strings.
         */
        override fun createFromParcel(parcel: Parcel): CatalogNode {
            return CatalogNode(
                parcel.readString()!!,
                SECTION.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    DisplaySettings.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    Image.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    Image.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    Image.createFromParcel(parcel)
                })
        }

        /**
         * Returns an array of the requested size with every slot null, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<CatalogNode?> {
            return arrayOfNulls(size)
        }
    }
}
