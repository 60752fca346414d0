/*
 * Promo entry for the home screen. A generated Moshi adapter builds it from JSON, and every field
 * defaults to the empty string. It is passed between Android components as a Parcelable. Its six
 * strings go into the Parcel in declaration order, and the Parcel constructor reads them back in
 * that same order, so both sides must change together.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

import digital.neuron.bubble.core.extension.empty

@JsonClass(generateAdapter = true)
data class HomePromoItem(
    var id: String = String.empty(),
    var type: String = String.empty(),
    var title: String = String.empty(),
    var subTitle: String = String.empty(),
    var cover: String = String.empty(),
    var link: String = String.empty(),
) : Parcelable {
    /**
     * Each !! throws if the parcel holds a null string at that position. writeToParcel only writes
     * the non-null field values.
     */
    @Suppress("ParseParcelDoNotUse")
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(cover)
        parcel.writeString(link)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomePromoItem> {
        override fun createFromParcel(parcel: Parcel): HomePromoItem {
            return HomePromoItem(parcel)
        }

        override fun newArray(size: Int): Array<HomePromoItem?> {
            return arrayOfNulls(size)
        }
    }
}
