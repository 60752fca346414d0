/*
 * Describes a person credited on a work, with every field defaulting to an empty string. It is
 * parcelled as six strings in a fixed order, and createFromParcel reads them back in that same
 * order.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.empty

@JsonClass(generateAdapter = true)
data class Person(
    var id: String = String.empty(),
    var name: String = String.empty(),
    var socialId: String = String.empty(),
    var position: String = String.empty(),
    var photo: String = String.empty(),
    var url: String = String.empty()
) : Parcelable {
    /**
     * Pairs an internal name with a string resource ID for its shown label. Person.position is a
     * plain String and is not checked against these names here.
     */
    enum class Position(val internalName: String, val publicName: Int) {
        SCREENWRITER("screenwriter", R.string.scenarist),
        PAINTER("painter", R.string.artist),
        COLORIST("colorist", R.string.colorist)
    }

    companion object CREATOR : Parcelable.Creator<Person> {
        override fun createFromParcel(parcel: Parcel): Person {
            // Each read asserts non-null, which holds because writeToParcel only writes the six
            // non-null String fields.
            return Person(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Person?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(socialId)
        parcel.writeString(position)
        parcel.writeString(photo)
        parcel.writeString(url)
    }
}
