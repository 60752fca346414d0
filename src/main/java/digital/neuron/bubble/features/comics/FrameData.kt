/*
 * Converts a page frame from fractional coordinates into pixel coordinates plus a zoom factor that
 * fits the frame to the screen. FrameData can be sent in a Parcel or as JSON through the Moshi
 * adapter, and both paths carry the same five fields. fromPageFrameData does the conversion and
 * returns null for an invalid frame.
 */
package digital.neuron.bubble.features.comics

import android.graphics.Point
import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

import digital.neuron.bubble.data.SingleData

@JsonClass(generateAdapter = true)
data class FrameData(
    val x: Int, val y: Int, val width: Int, val height: Int, val scale: Double
) : Parcelable {

    companion object {
        fun fromPageFrameData(
            frame: SingleData.PageData.PageFrameData,
            srcSize: Point,
            screen: Point,
            leftOffset: Int = 0
        ): FrameData? {
            // Valid frames are assumed to have non-null coordinates, because the force-unwraps
            // below would otherwise throw.
            if (!frame.isValid)
                return null

            val rawX = frame.topLeftX!!
            val rawY = frame.topLeftY!!
            val rawWidth = frame.width!!
            val rawHeight = frame.height!!

            // Frame fractions are scaled by the source image size; for example, a width of 0.5 on
            // a 2000 px image gives 1000 px.
            val rawTotalSize = Point((rawWidth * srcSize.x).toInt(), (rawHeight * srcSize.y).toInt())

            // Fits the whole frame on screen. With a 1080x1920 screen and a 1000x500 frame, the
            // frame is wider than the screen, so the scale is 1080/1000 = 1.08.
            val inscribeSide =
                if (isInscribedByHeight(screen, rawTotalSize)) screen.y / rawTotalSize.y.toDouble() else screen.x / rawTotalSize.x.toDouble()

            return FrameData(
                (rawX * srcSize.x + leftOffset).toInt(),
                (rawY * srcSize.y).toInt(),
                (rawWidth * srcSize.x).toInt(),
                (rawHeight * srcSize.y).toInt(),
                inscribeSide
            )
        }

        private fun isInscribedByHeight(screenSize: Point, imgSize: Point) =
            screenSize.y * imgSize.x / (screenSize.x * imgSize.y.toDouble()) < 1

        @JvmField
        val CREATOR: Parcelable.Creator<FrameData?> = object : Parcelable.Creator<FrameData?> {
            override fun createFromParcel(source: Parcel): FrameData {
                // The reads must follow the exact order used in writeToParcel.
                return FrameData(
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readDouble()
                )
            }

            override fun newArray(size: Int): Array<FrameData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(x)
        writeInt(y)
        writeInt(width)
        writeInt(height)
        writeDouble(scale)
    }
}
