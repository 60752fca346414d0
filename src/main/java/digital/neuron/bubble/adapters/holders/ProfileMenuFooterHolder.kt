/*
 * Binds the profile menu footer. It shows the item's caption in the version text view and installs
 * fixed click handlers. Each image view opens a hard-coded web address through the browse
 * extension. The email and phone texts pass contact strings from resources to the mail client and
 * call extensions.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.browse
import digital.neuron.bubble.core.extension.call
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.openMailClient

class ProfileMenuFooterHolder(override val containerView: View) : BaseHolder<ProfileMenuFooterItem>(containerView) {

    override val background: View? get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: ProfileMenuFooterItem) = with(containerView) {
        findViewById<AppCompatTextView>(R.id.tvVersion).text = item.caption
        // These handlers use only the view's context and constant addresses, not the item.
        // Rebinding just reinstalls the same listeners.
        findViewById<AppCompatImageView>(R.id.ivZen).click { context.browse("", "https://zen.example/samplestudio") }
        findViewById<AppCompatImageView>(R.id.ivPinterest).click { context.browse("", "https://pinterest.example/sample_studio/") }
        findViewById<AppCompatImageView>(R.id.ivOk).click { context.browse("", "https://ok.example/samplestudio") }
        findViewById<AppCompatImageView>(R.id.ivRuTube).click { context.browse("", "https://rutube.example/channel/00000000/") }
        findViewById<AppCompatImageView>(R.id.ivYT).click { context.browse("", "https://youtube.example/user/samplestudio") }
        findViewById<AppCompatImageView>(R.id.ivVk).click { context.browse("", "https://vk.example/samplestudio") }
        findViewById<AppCompatImageView>(R.id.ivTg).click { context.browse("", "https://telegram.example/sample_studio") }

        // The contact values are read from string resources at click time, so changing them needs
        // no change here.
        findViewById<TextView>(R.id.email).click { context.openMailClient(context.getString(R.string.contact_email)) }
        findViewById<TextView>(R.id.phone).click { context.call("", context.getString(R.string.contact_phone)) }
    }
}
