/*
 * Gallery list entry keyed by the media path, or by an empty fallback when the path is null. Only
 * the current flag counts toward content equality, and it is the only value carried in the change
 * payload.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.features.avatar.data.UserMedia

data class GalleryItem (var media: UserMedia,
                        var current: Boolean,
                        var clickItem: ( (UserMedia) -> Unit)? = null):
    BaseContentItem(media.path.orEmpty()){
    override var type: ContentItemType = ContentItemType.GALLERY_ITEM

    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        val otherItem = other as? GalleryItem
        // A non-gallery item yields null, which never equals the Boolean, so the result is false.
        return otherItem?.current == current
    }

    override fun getChangePayload(other: BaseContentItem): Bundle? {
        val otherItem = other as? GalleryItem
        val diff = Bundle()
        diff.putBoolean(KEY_CURRENT, otherItem?.current ?: false)
        return if (diff.size() == 0) super.getChangePayload(other) else diff
    }

    companion object {
        const val KEY_CURRENT = "key_current"
    }
}
