/*
 * Keeps a crop rectangle together with the image size it was measured against, can rescale that
 * rectangle for another size, and travels between components as a Parcelable.
 */
package digital.neuron.bubble.features.avatar.crop

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Transformation(var size: SizeF = SizeF(), var crop: RectF = RectF()) : Parcelable {
    fun isEmpty() = crop.isEmpty()

    override fun describeContents() = 0

    /**
     * Size is written before crop, and createFromParcel reads them back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        size.writeToParcel(parcel, flags)
        parcel.writeParcelable(crop, flags)
    }

    /**
     * Only the widths set the factor: a stored width of 1000 and an argument width of 500 give 2,
     * so a crop left of 100 becomes 200.
     */
    fun forSize(size: SizeF): RectF {
        val scaleFactor = this.size.width / size.width
        return RectF(
            crop.left * scaleFactor,
            crop.top * scaleFactor,
            crop.right * scaleFactor,
            crop.bottom * scaleFactor
        )
    }

    companion object CREATOR : Parcelable.Creator<Transformation> {
        override fun createFromParcel(parcel: Parcel) = Transformation(
            SizeF.CREATOR.createFromParcel(parcel), parcel.readParcelable(Transformation::class.java.classLoader)!!
        )

        override fun newArray(size: Int) = arrayOfNulls<Transformation>(size)
    }
}
