/*
 * Wraps a Product as a horizontal list entry for the content adapter and supports partial
 * rebinding. areContentsTheSame compares only status and needUpdate. getChangePayload packs
 * whichever of those two changed into a Bundle under the companion keys, and falls back to the
 * base payload when neither differs.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.data.SingleInfo
import digital.neuron.bubble.navigation.Navigator
import java.io.Serializable

/**
 * The id passed to BaseContentItem comes from product.id. showStatus, showChevrons and the two
 * callbacks are carried for the holder and are not read by either diff method.
 */
data class ProdHorizontalItem(
    var product: Product,
    var showStatus: Boolean = false,
    var showChevrons: Boolean = true,
    var action: (Product, Navigator.Extras?) -> Unit = { _: Product, _: Navigator.Extras? -> },
    var moreAction: (Product, Navigator.Extras?) -> Unit = { _: Product, _: Navigator.Extras? -> }
) : BaseContentItem(product.id), Serializable {
    companion object {
        const val KEY_NEED_UPDATE = "key_need_update"
        const val KEY_STATUS = "key_status"
    }

    override var type: ContentItemType = ContentItemType.HORIZONTAL_PRODUCT

    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        // If other is not a ProdHorizontalItem, o is null and each side is compared with null, so
        // the items count as equal only when both of this product's fields are null.
        val o = other as? ProdHorizontalItem
        return (product.status == o?.product?.status) &&
                (product.needUpdate == o?.product?.needUpdate)
    }

    override fun getChangePayload(other: BaseContentItem): Bundle? {
        val o = other as? ProdHorizontalItem
        val bundle = Bundle()
        if (product.status != o?.product?.status) {
            // a missing status is reported as an error status with an empty message
            bundle.putParcelable(
                KEY_STATUS,
                o?.product?.status ?: SingleInfo(
                    id = product.id,
                    status = SingleInfo.STATUS.ERROR,
                    key = "".toByteArray()
                )
            )
        }
        // A null other reads as false here, so the changed flag is still written.
        if (product.needUpdate != o?.product?.needUpdate) {
            bundle.putBoolean(KEY_NEED_UPDATE, o?.product?.needUpdate ?: false)
        }
        // An empty bundle means neither tracked field differs, so the base class decides the
        // payload.
        return if (bundle.size() == 0) super.getChangePayload(other)
        else bundle
    }
}
