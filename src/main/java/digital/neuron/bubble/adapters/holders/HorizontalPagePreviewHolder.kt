/*
 * Binds a page-preview row that shows one or two page thumbnails, each with its page number and a
 * bookmark icon, plus a tint over rows that are not selected. bindHomeItem splits item.page into a
 * required first page and an optional second page; when the second is null, its image and label
 * stay hidden. Thumbnails are read from local files in a private directory named after the item's
 * singleId, not from the network. update applies partial changes from a Bundle (selection, first
 * bookmark, second bookmark) without a full rebind.
 */
package digital.neuron.bubble.adapters.holders

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.squareup.picasso.Picasso
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.show
import digital.neuron.bubble.data.SingleData
import java.io.File

class HorizontalPagePreviewHolder(
    override val containerView: View,
) : BaseHolder<PagePreviewItem>(containerView) {

    /**
     * Registered once per holder, not per bind; the lambda reads item and adapterPosition at click
     * time, so a recycled holder reports whatever it was bound to last.
     */
    init {
        containerView.findViewById<ConstraintLayout>(R.id.container).click {
            item?.click?.invoke(adapterPosition)
        }
    }

    override val background: View
        get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: PagePreviewItem) {
        val (prev, curr) = item.page
        containerView.findViewById<View>(R.id.secondImage).show(curr != null)
        containerView.findViewById<View>(R.id.tvSecondPage).show(curr != null)
        // The tint covers unselected rows and is hidden on the selected one.
        containerView.findViewById<View>(R.id.overlayTint).show(!item.isSelected)

        applyToView(
            prev,
            containerView.findViewById(R.id.firstImage),
            containerView.findViewById(R.id.tvFirstPage)
        )
        // When curr is null, the second slot is not rebound; its views were hidden just above, so
        // any old content in them stays out of sight.
        if (curr != null) {
            applyToView(
                curr,
                containerView.findViewById(R.id.secondImage),
                containerView.findViewById(R.id.tvSecondPage)
            )
        }
        containerView.findViewById<View>(R.id.bookmarkIcon1).show(item.pageInBookmark.first)
        // The second bookmark flag is nullable; null counts as not bookmarked.
        containerView.findViewById<View>(R.id.bookmarkIcon2).show(item.pageInBookmark.second ?: false)
    }

    /**
     * Only keys present in the payload are applied, so a bundle holding just key_bookmark2 leaves
     * the selection tint and the first icon as they were.
     */
    override fun update(payload: Bundle) {
        if (payload.containsKey("key_current")) {
            val selected = payload.getBoolean("key_current")
            // Writes the flag back to the stored item so the model matches what the view now
            // shows.
            item?.isSelected = selected
            containerView.findViewById<View>(R.id.overlayTint).show(!selected)
        }
        if (payload.containsKey("key_bookmark1")) {
            val add = payload.getBoolean("key_bookmark1", false)
            containerView.findViewById<View>(R.id.bookmarkIcon1).show(add)
        }
        if (payload.containsKey("key_bookmark2")) {
            val add = payload.getBoolean("key_bookmark2", false)
            containerView.findViewById<View>(R.id.bookmarkIcon2).show(add)
        }
    }

    private fun applyToView(
        pageData: SingleData.PageData,
        img: AppCompatImageView,
        pageN: AppCompatTextView
    ) {
        // The file name comes from the URL's last path segment; for example, an imgUrl ending in
        // "/12.jpg" gives the file "12.jpg_preview.jpeg". With no segment, neither the image nor
        // the page number is set.
        Uri.parse(pageData.imgUrl).lastPathSegment?.let { name ->
            val file = getFile(context, name)
            Picasso.get()
                .load(file)
                .into(img)
            pageN.text = pageData.index.toString()
        }
    }

    /**
     * Context.getDir creates the private directory if it does not already exist.
     */
    private fun getFile(context: Context, filename: String) =
        File(context.getDir(item?.singleId ?: "", Context.MODE_PRIVATE), "${filename}_preview.jpeg")
}
