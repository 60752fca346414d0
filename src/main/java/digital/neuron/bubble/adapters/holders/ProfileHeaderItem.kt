/*
 * Describes the profile header row, which holds an optional local user, a click callback and an
 * optional confirmEmail action that is also passed to BaseContentItem. Diff checks compare the
 * users. The payload carries the other item's user as a Parcelable under KEY_USER_HEADER.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.repositories.UserRepository
import java.io.Serializable

data class ProfileHeaderItem(
    var user: UserRepository.UserLocal?,
    var clickItem: (UserRepository.UserLocal, Navigator.Extras?) -> Unit = { _, _ ->},
    var confirmEmail: (()-> Unit)? = null
) : BaseContentItem(ContentItemType.PROFILE_HEADER_ITEM.name, confirmEmail), Serializable{

    override var type: ContentItemType = ContentItemType.PROFILE_HEADER_ITEM

    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        val item = other as? ProfileHeaderItem
        // If other is not a ProfileHeaderItem, the safe cast gives null, so the result is true
        // only when this item's user is also null.
        return user == item?.user
    }

    override fun getChangePayload(other: BaseContentItem): Bundle? {
        val item = other as? ProfileHeaderItem
        val bundle = Bundle()
        bundle.putParcelable(KEY_USER_HEADER, item?.user)
        return if (bundle.size() == 0) super.getChangePayload(other) else bundle
    }

    companion object {
        const val KEY_USER_HEADER = "key_user_header"
    }
}
