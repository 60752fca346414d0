/*
 * Holds which content tabs to show, read from JSON through Gson or Moshi names and passed between
 * Android components as a Parcelable. DisplaySettings parcels by handing the same Parcel to its
 * nested Tabs, so the outer object adds no bytes of its own. Tabs writes its three flags as ints,
 * and its Parcel constructor reads them back in the same order.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DisplaySettings(
    @SerializedName("tabs")
    @Json(name = "tabs")
    val tabs: Tabs,
) : Parcelable {

    @JsonClass(generateAdapter = true)
    data class Tabs(
        @SerializedName("about")
        @Json(name = "about")
        val about: Boolean,

        @SerializedName("digital")
        @Json(name = "digital")
        val digital: Boolean,

        @SerializedName("physical")
        @Json(name = "physical")
        val physical: Boolean,

        ) : Parcelable {

        /**
         * Reads the ints in the order writeToParcel wrote them: about, digital, physical. Any
         * nonzero value counts as true.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0
        ) {
        }

        /**
         * The order is fixed as digital, physical, about, whatever the field order. With
         * digital=false, physical=true and about=true the result is [PHYSICAL, ABOUT]. All false
         * gives an empty list, and EMPTY is never added.
         */
        fun getDisplayTabs(): List<Tab> {
            val tabs = mutableListOf<Tab>()
            if (digital) tabs.add(Tab.DIGITAL)
            if (physical) tabs.add(Tab.PHYSICAL)
            if (about) tabs.add(Tab.ABOUT)
            return tabs
        }

        enum class Tab {
            DIGITAL, PHYSICAL, ABOUT, EMPTY,
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (about) 1 else 0)
            parcel.writeInt(if (digital) 1 else 0)
            parcel.writeInt(if (physical) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Tabs> {
            override fun createFromParcel(parcel: Parcel): Tabs {
                return Tabs(parcel)
            }

            override fun newArray(size: Int): Array<Tabs?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads from the parcel's current position with no header, because writeToParcel writes only
     * the Tabs ints.
     */
    constructor(parcel: Parcel) : this(
        Tabs.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        tabs.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DisplaySettings> {
        override fun createFromParcel(parcel: Parcel): DisplaySettings {
            return DisplaySettings(parcel)
        }

        override fun newArray(size: Int): Array<DisplaySettings?> {
            return arrayOfNulls(size)
        }
    }

}
