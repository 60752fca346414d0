/*
 * Binds a bookmark row, showing the page number and a preview image read from app-private storage
 * instead of the network. The click listener is attached once in init and reads the currently
 * bound item at click time, so it still works after the holder is rebound.
 */
package digital.neuron.bubble.adapters.holders

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.squareup.picasso.Picasso
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.data.PageData
import java.io.File

class BookmarkHolder(override val containerView: View) : BaseHolder<BookmarkItem>(containerView) {
    init {

        containerView.findViewById<LinearLayoutCompat>(R.id.container).click {
            item?.let {
                val page = it.page
                item?.click?.invoke(page)
            }
        }
    }

    override val background: View?
        get() = containerView.findViewById(R.id.container)
    override fun bindHomeItem(item: BookmarkItem) {
        val page = item.page
        (containerView.findViewById<AppCompatImageView>(R.id.image) to containerView.findViewById<AppCompatTextView>(R.id.pageNumber)).let {
            applyToView(page, it.first, it.second)
        }
    }

    private fun applyToView(page: PageData, img: AppCompatImageView, pageN: AppCompatTextView) {
        // An imgUrl such as .../pages/12.jpg gives 12.jpg, which getFile turns into
        // 12.jpg_preview.jpeg; with no URL or no last segment, both views are left as they were.
        val lastPathSegment = page.imgUrl?.let { Uri.parse(it).lastPathSegment }
        if (lastPathSegment != null) {
            Picasso.get().load(getFile(context, lastPathSegment)).into(img)
            pageN.text = page.index.toString()
        }
    }

    private fun getFile(context: Context, filename: String): File {
        // getDir creates the private directory named by the item's singleId if it does not exist
        // yet.
        return File(
            context.getDir(item?.singleId ?: "", Context.MODE_PRIVATE),
            "${filename}_preview.jpeg"
        )
    }

}
