/*
 * Describes a single featured product row with an optional static background and a click callback.
 * It tells the list adapter whether two rows show the same content, comparing product and
 * background. Its change payload holds only the fields that changed, which
 * HomeSingleSpecHolder.update reads back.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import digital.neuron.bubble.StaticImgs
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.navigation.Navigator
import java.io.Serializable

data class HomeSingleSpecItem(
    var product: Product,
    var staticBg: StaticImgs? = null,
    var clickItem: (item: Product, extra: Navigator.Extras) -> Unit = { _, _ -> }
) : BaseContentItem(ContentItemType.HOME_SINGLE_SPEC.name), Serializable {

    companion object {
        const val KEY_PRODUCT = "key_product"
        const val KEY_BG = "key_bg"
    }

    override var type: ContentItemType = ContentItemType.HOME_SINGLE_SPEC

    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        val item = other as? HomeSingleSpecItem
        return this.product == item?.product && this.staticBg == item.staticBg
    }

    override fun getChangePayload(other: BaseContentItem): Bundle? {
        val item = other as? HomeSingleSpecItem
        return Bundle().apply {
            if (this@HomeSingleSpecItem.product != item?.product)
                this.putParcelable(KEY_PRODUCT, item?.product)
            if (this@HomeSingleSpecItem.staticBg != item?.staticBg)
                // A removed background is encoded as -1. For example, going from a background to
                // null puts KEY_BG = -1, which the holder turns into no background. An empty
                // bundle means nothing differed, so the superclass payload is used instead.
                this.putInt(KEY_BG, item?.staticBg?.ordinal ?: -1)
        }.takeIf { it.size() != 0 } ?: super.getChangePayload(other)
    }

}
