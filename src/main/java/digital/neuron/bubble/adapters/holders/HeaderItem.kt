/*
 * Models a product header row with its gallery position and optional click, favourite and position
 * callbacks, and reports to list diffing whether it changed and how. areContentsTheSame decides
 * whether a rebind is needed. getChangePayload then packs only the changed parts into a Bundle,
 * falling back to the base payload when nothing it tracks differs.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.data.Image
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.navigation.Navigator
import java.io.Serializable

data class HeaderItem(
    var product: Product,
    var galleryPos: Int,
    var posChanged: ((Int) -> Unit)? = null,
    var clickItem: ((
        product: Product,
        cover: Image,
        gallery: List<Image>,
        extras: Navigator.Extras?
    ) -> Unit)? = null,
    var clickFavorites: ((Product) -> Unit)? = null
) : BaseContentItem(ContentItemType.HEADER.name), Serializable {

    override var type: ContentItemType = ContentItemType.HEADER

    /**
     * Only another HeaderItem can match. Equality covers the product id, the three meta fields,
     * gallery, cover, favVisibility and galleryPos, so changes to other product fields go unseen.
     */
    override fun areContentsTheSame(other: BaseContentItem): Boolean =
        (other as? HeaderItem)?.let {
            product.id == it.product.id
                    && product.meta?.isOwned == it.product.meta?.isOwned
                    && product.meta?.inFavorite == it.product.meta?.inFavorite
                    && product.meta?.status == it.product.meta?.status
                    && product.gallery == it.product.gallery
                    && product.cover == it.product.cover
                    && galleryPos == it.galleryPos
                    && product.favVisibility == it.product.favVisibility
        } ?: false

    /**
     * The payload holds the new item's values: any tracked product change stores the whole new
     * product under KEY_PRODUCT.
     */
    override fun getChangePayload(other: BaseContentItem): Bundle? =
        Bundle().apply {
            val item = other as? HeaderItem
            if (product.id != item?.product?.id
                || product.gallery != item?.product?.gallery
                || product.favVisibility != item?.product?.favVisibility
            ) {
                putParcelable(
                    HeaderItem.KEY_PRODUCT,
                    item?.product
                )
            } else if (product.meta?.inFavorite != item?.product?.meta?.inFavorite) {
                putParcelable(
                    HeaderItem.KEY_PRODUCT,
                    item?.product
                )
            } else if (product.meta?.isOwned != item?.product?.meta?.isOwned) {
                putParcelable(
                    HeaderItem.KEY_PRODUCT,
                    item?.product
                )
            } else if (product.meta?.status != item?.product?.meta?.status
                || product.cover != item?.product?.cover
            ) {
                putParcelable(
                    HeaderItem.KEY_PRODUCT,
                    item?.product
                )
            }

            // Example: the same product with galleryPos going from 2 to 3 gives a Bundle holding
            // only KEY_POS = 3; if other is not a HeaderItem, the stored position is 0.
            if (galleryPos != item?.galleryPos) putInt(
                HeaderItem.KEY_POS,
                item?.galleryPos ?: 0
            )
        }.takeIf { it.size() != 0 } ?: super.getChangePayload(other)

    /**
     * These are the Bundle keys under which getChangePayload stores the changed product and
     * position.
     */
    companion object {
        const val KEY_PRODUCT = "key_product"
        const val KEY_POS = "key_pos"
    }
}
