/*
 * Wraps an Image as a preview thumbnail item whose current flag marks the selected picture, with
 * an optional click callback. Diffing compares only that flag. A change is passed to the holder as
 * a Bundle payload under KEY_CURRENT, so the overlay can update without a full rebind.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.data.Image
import java.io.Serializable

data class HorImageDetailsPreviewItem(var image: Image, var current: Boolean,
                                      var click: ((Image) -> Unit)? = null) :
        BaseContentItem(image.url), Serializable {

    override var type: ContentItemType = ContentItemType.HORIZONTAL_DETAILS_IMAGE_PREVIEW

    override fun areContentsTheSame(other: BaseContentItem) =
            current == (other as? HorImageDetailsPreviewItem)?.current

    override fun getChangePayload(other: BaseContentItem): Bundle? {
        val item = other as? HorImageDetailsPreviewItem
        val diff = Bundle()
        if (this.current != item?.current)
            diff.putBoolean(KEY_CURRENT, item?.current ?: false)
        // An empty bundle means the flag did not change, so the base payload is returned instead.
        // If other is not a preview item, the flags differ and false is stored.
        return if (diff.size() != 0) diff else super.getChangePayload(other)
    }

    companion object {
        const val KEY_CURRENT = "key_current"
    }
}
