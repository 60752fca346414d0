/*
 * Binds a CommentItem into a row showing the author's circular photo, name, comment text, a row of
 * star images and a formatted timestamp. The rating row and the timestamp visibility are rebuilt
 * or reset on each bind, so a reused holder never keeps stars or dates from the previous item.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.dpToPx
import digital.neuron.bubble.core.extension.formatDate
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.loadFromUrl
import digital.neuron.bubble.core.extension.setMarginEnd
import digital.neuron.bubble.core.extension.setMarginStart
import digital.neuron.bubble.core.extension.visible

import jp.wasabeef.picasso.transformations.CropCircleTransformation

class CommentHolder(override val containerView: View) : BaseHolder<CommentItem>(containerView) {

    /**
     * Pixel sizes are converted once per holder from this view's context and reused on every bind.
     */
    private val dp60 = containerView.context.dpToPx(60)
    private val dp1 = containerView.context.dpToPx(1)
    private val dp13 = containerView.context.dpToPx(13)

    override val background: View?
        get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: CommentItem) {
        // The photo is requested at 60dp with a circle crop.
        containerView.findViewById<ImageView>(R.id.ivPhoto).loadFromUrl(item.person.photo, dp60, CropCircleTransformation())
        bindTextView(item.person.name, containerView.findViewById(R.id.tvName))
        containerView.findViewById<AppCompatTextView>(R.id.tvComment).text = item.comment

        createRating(item.rating)

        // Zero or negative timestamps are treated as missing, so the timestamp view is hidden
        // instead of formatting them.
        if (item.timestamp > 0) {
            containerView.findViewById<AppCompatTextView>(R.id.tvTimestamp).visible()
            containerView.findViewById<AppCompatTextView>(R.id.tvTimestamp).text = item.timestamp.formatDate()
        } else {
            containerView.findViewById<AppCompatTextView>(R.id.tvTimestamp).invisible()
        }
    }

    /**
     * Null, empty or whitespace-only text hides the view instead of showing a blank line.
     */
    private fun bindTextView(text: String?, textView: TextView) {
        if (text?.isNotBlank() == true) {
            textView.visible()
            textView.text = text
        } else {
            textView.invisible()
        }
    }

    private fun createRating(count: Int) {
        // Clearing first stops stars from piling up when the holder is rebound, for example rating
        // 2 after rating 4 would otherwise show six.
        containerView.findViewById<LinearLayoutCompat>(R.id.rating).removeAllViews()
        // One star per rating point: rating 3 adds three stars, while 0 or a negative value leaves
        // the row empty.
        for (i in 0 until count) {
            AppCompatImageView(containerView.context).apply {
                setImageResource(R.drawable.ic_reting_star)
                // The star is added with 13dp by 13dp layout params before the margin helpers run,
                // giving 1dp on each side.
                containerView.findViewById<LinearLayoutCompat>(R.id.rating).addView(this, dp13, dp13)
                setMarginStart(dp1)
                setMarginEnd(dp1)
                requestLayout()
            }
        }
    }
}
