/*
 * Shows a paged list of content items. A ContentAdapter creates the view holders, and this class
 * binds them. The handlers in the three action fields are read at bind time and passed to each
 * holder.
 */
package digital.neuron.bubble.adapters

import android.os.Parcelable
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import digital.neuron.bubble.R
import javax.inject.Inject

class PagedContentAdapter @Inject constructor() : PagedListAdapter<BaseContentItem, BaseHolder<BaseContentItem>>(
    BaseContentItem.DiffItem()
) {

    private val delegateAdapter = ContentAdapter()
    private val viewBinderHelper = ViewBinderHelper()
    var action1: ((BaseContentItem, Parcelable?) -> Unit)? = null
    var action2: ((BaseContentItem, Parcelable?) -> Unit)? = null
    var action3: ((BaseContentItem, Parcelable?) -> Unit)? = null

    init {
        // Opening one swipe row closes any other open row.
        viewBinderHelper.setOpenOnlyOne(true)
    }

    override fun getItemViewType(position: Int): Int {
        // The item type's ordinal is used as the view type. The item must already be loaded,
        // because a null placeholder makes !! throw.
        return getItem(position)!!.type.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<BaseContentItem> {
        return delegateAdapter.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: BaseHolder<BaseContentItem>, position: Int) {
        val item = getItem(position)
        // Null placeholders are left unbound.
        if (item != null) {
            if (holder.hasSwipe()) {
                // Binding by item id lets the helper keep each row's open or closed swipe state
                // across recycling.
                viewBinderHelper.bind(holder.containerView.findViewById<SwipeRevealLayout>(R.id.swipeRevealLayout), item.id)
            }
            holder.bind(item, action1, action2, action3)
        }
    }
}
