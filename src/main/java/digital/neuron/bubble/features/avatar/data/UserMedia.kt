/*
 * Describes one media item by id, type, paths, timing and size, and carries it between components
 * as a Parcelable. Every property has a default, which lets the JSON adapter build an item when
 * keys are missing.
 */
package digital.neuron.bubble.features.avatar.data

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserMedia(
    val id: Long = 0,
    val mediaType: MediaType = MediaType.PHOTO,
    val path: String? = null,
    val thumbPath: String? = null,
    val basket: String? = null,
    val duration: Long = 0,
    val timeStamp: Long = 0,
    val width: Int = 0,
    var height: Int = 0,
    var miniThumbMagic: String? = null,
    var albumName: String? = null,
    val mediaLibID: String? = null,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<UserMedia> {
        /**
         * Reads fields in exactly the order writeToParcel writes them. mediaType comes back from
         * its name through valueOf, which throws on a name MediaType does not have.
         */
        override fun createFromParcel(parcel: Parcel): UserMedia = UserMedia(
            parcel.readLong(),
            MediaType.valueOf(parcel.readString()!!),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<UserMedia?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * The nullable strings go through writeString, which accepts null. Any change to this order
     * must be made in createFromParcel too.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(mediaType.name)
        parcel.writeString(path)
        parcel.writeString(thumbPath)
        parcel.writeString(basket)
        parcel.writeLong(duration)
        parcel.writeLong(timeStamp)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeString(miniThumbMagic)
        parcel.writeString(albumName)
        parcel.writeString(mediaLibID)
    }
}
