/*
 * Wraps a home promo as a horizontal promo list item, giving its id to the base item. It tells the
 * list differ whether two items show the same promo and, if not, which new promo to rebind with.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import android.os.Parcelable
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.data.HomePromoItem
import digital.neuron.bubble.navigation.Navigator
import java.io.Serializable

data class PromoHorizontalHomeItem(var promo: HomePromoItem, var clickItem: (HomePromoItem, Navigator.Extras?) -> Unit = {_ ,_ ->}) : BaseContentItem(promo.id), Serializable {

    override var type = ContentItemType.HORIZONTAL_PROMO

    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        val equalType = other as? PromoHorizontalHomeItem

        // When the other item is another type, the cast gives null, so this is false.
        return promo == equalType?.promo
    }

    override fun getChangePayload(other: BaseContentItem): Bundle? {
        val otherEqual = other as? PromoHorizontalHomeItem
        val payload = Bundle()
        if (this.promo != otherEqual?.promo) {

            // When the other item is another type, the promo stored here is null.
            payload.putParcelable(KEY_PROMO, otherEqual?.promo as Parcelable?)
        }
        // An empty bundle means the promos matched, so the base class picks the payload.
        return if (payload.size() == 0) super.getChangePayload(other) else payload
    }

    companion object {
        const val KEY_PROMO = "key_promo"
    }

}
