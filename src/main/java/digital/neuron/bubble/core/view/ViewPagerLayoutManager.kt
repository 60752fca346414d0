package digital.neuron.bubble.core.view

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A linear list that snaps one item per page, like a pager. When scrolling comes to rest on
 * another page, onPageSelected gets its position and whether it is the last one.
 */
class ViewPagerLayoutManager @JvmOverloads constructor(
    context: Context,
    orientation: Int = RecyclerView.HORIZONTAL,
    reverseLayout: Boolean = false,
) : LinearLayoutManager(context, orientation, reverseLayout) {

    private val snapHelper = PagerSnapHelper()

    private var current = RecyclerView.NO_POSITION

    var onPageSelected: ((position: Int, isLast: Boolean) -> Unit)? = null

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        snapHelper.attachToRecyclerView(view)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != RecyclerView.SCROLL_STATE_IDLE) return
        val position = snapHelper.findSnapView(this)?.let(::getPosition) ?: return
        if (position != current) {
            current = position
            onPageSelected?.invoke(position, position == itemCount - 1)
        }
    }
}
