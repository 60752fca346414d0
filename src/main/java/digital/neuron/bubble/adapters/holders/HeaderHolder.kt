/*
 * Binds a product header row: a horizontal pager of the product's cover and gallery images with a
 * row of page indicator bars, plus title, price, availability, badge flags and a wishlist button.
 * Data arrives through bindHomeItem or partial payloads in update, and both end in updateItem,
 * which rebuilds the image list and hands it to the ContentAdapter. Once the adapter has
 * dispatched the list, a posted task rebuilds the indicators, marks the first visible page and
 * reports it through posChanged. Page swipes take the same indicate-and-report path through the
 * layout manager's callback.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.dpToPx
import digital.neuron.bubble.core.extension.setMarginEnd
import digital.neuron.bubble.core.extension.setMarginStart
import digital.neuron.bubble.core.extension.show
import digital.neuron.bubble.core.view.ChevronView
import digital.neuron.bubble.core.view.ViewPagerLayoutManager
import digital.neuron.bubble.data.Image
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.data.ProductMeta

class HeaderHolder(override val containerView: View) : BaseHolder<HeaderItem>(containerView) {

    private val adapter = ContentAdapter()
    private val layoutManager = ViewPagerLayoutManager(containerView.context, RecyclerView.HORIZONTAL, false)
    /**
     * Pixel sizes are computed once from the view's context: 24x2 dp indicator bars with 4 dp side
     * margins, and 13 dp rating stars with 1 dp margins.
     */
    private val dp4 = containerView.context.dpToPx(4)
    private val dp2 = containerView.context.dpToPx(2)
    private val dp1 = containerView.context.dpToPx(1)
    private val dp24 = containerView.context.dpToPx(24)
    private val dp13 = containerView.context.dpToPx(13)

    /**
     * Kept as a field so each image click passes the whole current list, cover first, to
     * clickItem; it is replaced on every updateItem.
     */
    private var images: List<Image> = arrayListOf()

    init {
        // The Boolean argument from the layout manager is ignored here.
        layoutManager.onPageSelected = { pos: Int, _: Boolean ->
            indicate(pos)
            item?.apply {
                posChanged?.invoke(pos)
            }
        }

        // Posting defers the work until the RecyclerView has handled the new list, so itemCount
        // and findFirstVisibleItemPosition reflect it; if no item is visible, the position is -1
        // and no indicator is activated.
        adapter.afterDispatchList = {
            containerView.findViewById<RecyclerView>(R.id.rvSeries).post {
                createIndicators(adapter.itemCount)
                val pos = layoutManager.findFirstVisibleItemPosition()
                indicate(pos)
                item?.apply {
                    posChanged?.invoke(pos)
                }
            }
        }

        containerView.findViewById<RecyclerView>(R.id.rvSeries).apply {
            layoutManager = this@HeaderHolder.layoutManager
            adapter = this@HeaderHolder.adapter
            isNestedScrollingEnabled = false
        }
        containerView.findViewById<AppCompatTextView>(R.id.tvBtnToWish).click {
            item?.apply {
                clickFavorites?.invoke(product)
            }
        }
    }

    override val background: View
        get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: HeaderItem) {
        updateItem(item)
    }

    override fun update(payload: Bundle) {
        // Each key is handled on its own, so a bundle with both keys calls updateItem twice; a
        // null product under key_product is ignored.
        if (payload.containsKey("key_product")) {
            val product: Product? = payload.getParcelable("key_product")
            if (product != null) {
                item?.product = product
                updateItem(item)
            }
        }
        if (payload.containsKey("key_pos")) {
            val pos = payload.getInt("key_pos")
            // With no bound item, galleryPos is not stored and updateItem(null) binds an empty
            // gallery and null texts.
            item?.galleryPos = pos
            updateItem(item)
        }
    }

    private fun updateItem(item: HeaderItem?) {
        // The cover goes in front of the gallery, so gallery [a, b] with cover c gives [c, a, b];
        // toMutableList makes a new list, so the product's own gallery is left unchanged.
        images = (item?.product?.gallery ?: emptyList()).toMutableList().apply {
            item?.product?.cover?.let {
                add(0, it)
            }
        }
        adapter.collection = images.map {
            CoverHorizontalItem(
                it
            ) {
                // this.item is read when the click happens, so it reflects the item bound at that
                // moment rather than the one at creation.
                this.item?.apply {
                    clickItem?.invoke(
                        product,
                        it,
                        this@HeaderHolder.images,
                        null
                    )
                }
            }
        }
        val isOwned = item?.product?.meta?.isOwned == true
        containerView.findViewById<TextView>(R.id.tvTitle).text = item?.product?.name
        // Owned products show an empty price.
        containerView.findViewById<TextView>(R.id.tvCost).text =
            if (isOwned) "" else item?.product?.currentPrice
        containerView.findViewById<TextView>(R.id.tvCoverDesc).text =
            item?.product?.coverDescription
        item?.product?.apply {
            // A missing meta or status falls back to UNAVAILABLE; the text reads like
            // "Category(Unavailable)" with no space before the bracket.
            val availability = itemView.context.getString((meta?.status ?: ProductMeta.Status.UNAVAILABLE).title)
            containerView.findViewById<TextView>(R.id.tvAvailability).text = buildString {
                append(category.getTitle(containerView.findViewById<TextView>(R.id.tvAvailability).context))
                append("(")
                append(availability)
                append(")")
            }
        }

        // The flags change only when meta is non-null; otherwise the chevrons keep their earlier
        // values, while chAge below is set either way.
        item?.product?.meta?.apply {
            containerView.findViewById<ChevronView>(R.id.chevrons).apply {
                percent = isDiscount == true
                news = isNew == true
                favorite = isSpecial == true
                free = isFree == true
            }
        }
        containerView.findViewById<ChevronView>(R.id.chevrons).chAge = item?.product?.ageRestriction
        containerView.findViewById<RecyclerView>(R.id.rvSeries).scrollToPosition(item?.galleryPos ?: 0)
        containerView.findViewById<View>(R.id.tvBtnToWish)
            .show(item?.product?.favVisibility == true)
        containerView.findViewById<AppCompatTextView>(R.id.tvBtnToWish)?.apply {
            val isFav = item?.product?.meta?.inFavorite == true
            setText(if (isFav) R.string.remove_from_wishlist else R.string.to_wishlist)
            isActivated = isFav
        }
    }

    private fun createIndicators(count: Int) {
        // Old bars are removed first, so repeated list dispatches do not pile up indicators.
        containerView.findViewById<LinearLayout>(R.id.indicators).removeAllViews()
        for (i in 0 until count) {

            View(containerView.context).apply {
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_page_indicator
                )
                containerView.findViewById<LinearLayout>(R.id.indicators)
                    .addView(this, dp24, dp2)
                setMarginStart(dp4)
                setMarginEnd(dp4)
                requestLayout()
            }
        }
    }

    /**
     * The parameter is a page index: only the bar at that index is activated and all others are
     * cleared, so an out-of-range index clears them all.
     */
    private fun indicate(item: Int) {
        val count = containerView.findViewById<LinearLayout>(R.id.indicators).childCount
        for (i in 0 until count) {
            containerView.findViewById<ViewGroup>(R.id.indicators)[i].isActivated = item == i
        }
    }

    /**
     * Rebuilds the rating row with count star images; a count of zero leaves the row empty.
     */
    private fun createRating(count: Int) {
        containerView.findViewById<LinearLayout>(R.id.rating).removeAllViews()
        for (i in 0 until count) {

            AppCompatImageView(containerView.context).apply {
                setImageResource(R.drawable.ic_reting_star)
                containerView.findViewById<LinearLayout>(R.id.rating).addView(this, dp13, dp13)
                setMarginStart(dp1)
                setMarginEnd(dp1)
                requestLayout()
            }
        }
    }

}
