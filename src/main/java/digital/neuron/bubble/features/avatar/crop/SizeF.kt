package digital.neuron.bubble.features.avatar.crop

import android.os.Parcel
import android.os.Parcelable

/**
 * Width and height in floats, parcelled in that order (android.util.SizeF has neither a no-arg
 * constructor nor Parcelable).
 */
class SizeF(var width: Float = 0f, var height: Float = 0f) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(width)
        parcel.writeFloat(height)
    }

    companion object CREATOR : Parcelable.Creator<SizeF> {
        override fun createFromParcel(parcel: Parcel) = SizeF(parcel.readFloat(), parcel.readFloat())

        override fun newArray(size: Int) = arrayOfNulls<SizeF>(size)
    }
}
