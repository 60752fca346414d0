/*
 * Holds an image's URL, dimensions, file type, size and optional media library id. Moshi reads and
 * writes it through a generated adapter, and Android can pass it through a Parcel. writeToParcel
 * and createFromParcel must keep the same field order, or the values read back will land in the
 * wrong fields.
 */
package digital.neuron.bubble.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import digital.neuron.bubble.core.extension.empty

@JsonClass(generateAdapter = true)
data class Image(
        var url: String = String.empty(),
        var width: Int = 0,
        var height: Int = 0,
        var fileType: String = String.empty(),
        var fileSize: Int = 0,
        var mediaLibId: String? = null
): Parcelable {
    companion object CREATOR : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel): Image {
            // Reads fields in the order writeToParcel wrote them: url, width, height, fileType,
            // fileSize, mediaLibId. Only mediaLibId may come back null, because the !! calls throw
            // if url or fileType reads as null.
            return Image(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Image?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeString(fileType)
        parcel.writeInt(fileSize)
        parcel.writeString(mediaLibId)
    }
}
