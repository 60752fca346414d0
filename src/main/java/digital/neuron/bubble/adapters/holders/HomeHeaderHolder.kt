/*
 * Binds a home header row that shows promo items in a horizontal paged RecyclerView above a row of
 * page indicator bars. A full bind and a payload update both rebuild the inner adapter's
 * collection. After the adapter dispatches a list, the indicators are recreated to match the item
 * count and the visible page is marked. Page selections from the layout manager then move the
 * active bar.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.core.extension.dpToPx
import digital.neuron.bubble.core.extension.setMarginStart
import digital.neuron.bubble.core.extension.setMarginEnd
import digital.neuron.bubble.core.view.ViewPagerLayoutManager
import digital.neuron.bubble.data.HomePromoItem

class HomeHeaderHolder(
    override val containerView: View
): BaseHolder<HomeHeaderItem>(containerView) {

    private val adapter = ContentAdapter()

    private val layoutManager = ViewPagerLayoutManager(
        containerView.context,
        RecyclerView.HORIZONTAL,
        false
    )
    private val dp4 = containerView.context.dpToPx(4)
    private val dp2 = containerView.context.dpToPx(2)
    private val dp24 = containerView.context.dpToPx(24)

    override val background: View?
        get() = containerView.findViewById(R.id.container)

    init {
        // The previous page is ignored because indicate resets every other bar.
        layoutManager.onPageSelected = { next, last ->
            indicate(next)
        }

        // Posting defers the rebuild, so the count and the first visible position are read after
        // the new list has been dispatched.
        adapter.afterDispatchList = {
            containerView.findViewById<RecyclerView>(R.id.rvPromos).post {
                createIndicators(adapter.itemCount)
                indicate(layoutManager.findFirstVisibleItemPosition())
            }
        }

        containerView.findViewById<RecyclerView>(R.id.rvPromos).layoutManager = layoutManager
        containerView.findViewById<RecyclerView>(R.id.rvPromos).setHasFixedSize(true)
        containerView.findViewById<RecyclerView>(R.id.rvPromos).isNestedScrollingEnabled = false
        containerView.findViewById<RecyclerView>(R.id.rvPromos).adapter = adapter
    }

    override fun bindHomeItem(item: HomeHeaderItem) {
        adapter.collection = item.list.map {
            // The click goes through this.item read at click time, so it reaches whichever
            // HomeHeaderItem the holder holds then.
            PromoHorizontalHomeItem(it) { item, extras ->
                this.item?.clickItem?.invoke(item,extras)
            }
        }
    }

    override fun update(payload: Bundle) {
        // Payloads without KEY_ITEMS change nothing. A missing array becomes an empty list, which
        // is also written back into the held item.
        payload.takeIf { it.containsKey(HomeHeaderItem.KEY_ITEMS) }?.let {
            val list = it.getParcelableArray(HomeHeaderItem.KEY_ITEMS)
                ?.map { item -> item as HomePromoItem }
                ?: listOf()
            item?.list = list

            adapter.collection = list.map {
                PromoHorizontalHomeItem(it) { item,extras ->
                    this@HomeHeaderHolder.item?.clickItem?.invoke(item,extras)
                }
            }
        }
    }

    /**
     * Old bars are removed first so calls never stack; a count of 3 adds three 24dp by 2dp bars,
     * each with 4dp margins on both sides.
     */
    private fun createIndicators(count: Int) {
        containerView.findViewById<LinearLayout>(R.id.indicators).removeAllViews()

        (0 until count).forEach { pos ->
            View(containerView.context).apply {
                background =
                    ContextCompat.getDrawable(context, R.drawable.ic_page_indicator)

                containerView.findViewById<LinearLayout>(R.id.indicators).addView(this, dp24, dp2)
                setMarginStart(dp4)
                setMarginEnd(dp4)
                requestLayout()
            }
        }
    }

    /**
     * Only the bar whose index equals item is activated; a position outside the bar range, such as
     * a negative one, leaves all bars inactive.
     */
    private fun indicate(item: Int) {
        (0 until containerView.findViewById<LinearLayout>(R.id.indicators).childCount).forEach { index ->
            containerView.findViewById<LinearLayout>(R.id.indicators)[index].isActivated = item == index
        }
    }
}
