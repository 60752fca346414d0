/*
 * Binds a PersonItem to a card showing the person's photo, name, social id and position. Each text
 * view is handled by setTextOrGone. A tap opens WebViewActivity for that person with the item's
 * isAuthor flag, but only when the person has a non-blank url.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.dpToPx
import digital.neuron.bubble.core.extension.loadFromUrl
import digital.neuron.bubble.core.extension.setTextOrGone
import digital.neuron.bubble.features.main.WebViewActivity

import jp.wasabeef.picasso.transformations.CropCircleTransformation

class PersonHolder(override val containerView: View) :
    BaseHolder<PersonItem>(containerView) {

    /**
     * This is computed once per holder and reused as both size arguments on every bind.
     */
    private val dp60 = containerView.context.dpToPx(60)

    /**
     * This points the base holder's background at the inner container rather than the root view.
     */
    override val background: View
        get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: PersonItem) {
        with(containerView) {
            findViewById<ImageView>(R.id.ivPhoto).loadFromUrl(item.person.photo,
                dp60,
                CropCircleTransformation(),
                dp60)
            findViewById<TextView>(R.id.tvName).setTextOrGone(item.person.name)
            findViewById<TextView>(R.id.tvSocialId).setTextOrGone(item.person.socialId)
            findViewById<TextView>(R.id.tvPosition).setTextOrGone(item.person.position)

            if (!item.person.url.isBlank()) {
                click {
                    WebViewActivity.start(containerView.context, item.person, item.isAuthor)
                }
            } else {
                // no action for a person without a url
                click { }
            }
        }
    }
}
