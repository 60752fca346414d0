/*
 * Renders a profile header made of the user's full name, an email-confirmation button and a
 * circular avatar. A full bind wires the button to the item's confirmEmail callback and then draws
 * the user. A payload under key_user_header replaces the item's user and redraws without touching
 * the click listener. Both paths go through renderUser, which reads whatever user the current item
 * holds.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.dpToPx
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.load
import digital.neuron.bubble.core.extension.show
import digital.neuron.bubble.repositories.UserRepository
import jp.wasabeef.picasso.transformations.CropCircleTransformation

class UserHeaderHolder(override val containerView: View) : BaseHolder<ProfileHeaderItem>(containerView) {

    /**
     * Computed once per holder as 100 dp converted to pixels, and passed to the image loader as
     * the avatar size.
     */
    private val avatarSize = containerView.context.dpToPx(100)

    override fun bindHomeItem(item: ProfileHeaderItem) {
        containerView.findViewById<AppCompatTextView>(R.id.tvConfirmMailBtn)?.setOnClickListener { item.confirmEmail?.invoke() }

        renderUser()
    }

    override fun update(payload: Bundle) {
        // Payloads without this key are ignored.
        if (payload.containsKey("key_user_header")) {
            item?.apply {
                user = payload.getParcelable<UserRepository.UserLocal>("key_user_header")
            }
            renderUser()
        }
    }

    override val background: View? get() = containerView.findViewById(R.id.container)

    private fun renderUser() {
        val user = item?.user
        containerView.findViewById<AppCompatTextView>(R.id.tvProfile).text = user?.fullname ?: ""
        // The comparison is false for a null user, so only a known, unconfirmed email passes true
        // to show.
        containerView.findViewById<AppCompatTextView>(R.id.tvConfirmMailBtn)?.show(user?.isEmailConfirmed == false)

        containerView.findViewById<View>(R.id.ivAvatar).apply {
            val avatar = user?.avatar
            // Visibility is only toggled when an avatar value is present at all
            if (avatar != null) show(avatar.isNotBlank())
            if (avatar != null && avatar.isNotBlank()) {
                (this as ImageView).load(avatar, avatarSize, CropCircleTransformation())
            } else {
                invisible()
            }
        }
    }

}
