/*
 * Binds the logout row of the profile menu, passing button clicks to the callback carried by the
 * bound item.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click

class ProfileMenuAuthHolder(override val containerView: View) : BaseHolder<ProfileMenuAuthItem>(containerView) {

    override val background: View? get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: ProfileMenuAuthItem) = with(containerView) {
        // The click lambda captures this item, so each click calls whatever its mutable
        // logoutClick holds at that moment.
        findViewById<AppCompatTextView>(R.id.btnLogout).click { item.logoutClick.invoke() }
    }
}
