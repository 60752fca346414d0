/*
 * Drives a RecyclerView from a list of content items. Assigning collection diffs the new list
 * against the old one, dispatches the changes, then runs afterDispatchList. Each item type maps to
 * a layout and a holder, and all nested lists share one view pool.
 */
package digital.neuron.bubble.adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import digital.neuron.bubble.R
import javax.inject.Inject
import kotlin.properties.Delegates

class ContentAdapter @Inject constructor() : RecyclerView.Adapter<BaseHolder<BaseContentItem>>() {
    private val viewBinderHelper = ViewBinderHelper().apply { setOpenOnlyOne(true) }
    /**
     * Nested lists created here share this pool, so their child views can be reused across rows.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    /**
     * The diff runs synchronously on the thread that assigns collection.
     */
    internal var collection: List<BaseContentItem> by Delegates.observable(emptyList()) { _, old, new ->
        DiffUtil.calculateDiff(BaseContentItem.Diff(old, new)).dispatchUpdatesTo(this)
        afterDispatchList()
    }

    override fun getItemCount(): Int = collection.size

    override fun getItemViewType(position: Int): Int = collection[position].type.ordinal

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<BaseContentItem> {
        // This turns the ordinal from getItemViewType back into the item type.
        val holderType = enumValues<ContentItemType>()[viewType]
        val view = LayoutInflater.from(parent.context).inflate(holderType.layout, parent, false)
        return (holderType.createHolder(view) as BaseHolder<BaseContentItem>).also { it.nestedRecyclerView?.setRecycledViewPool(viewPool) }
    }

    /**
     * Only the first payload is checked. A Bundle goes to holder.update and skips the swipe and
     * bind steps, so the stored item and actions stay from the last full bind. Any other payload,
     * or none, falls back to a full bind.
     */
    override fun onBindViewHolder(holder: BaseHolder<BaseContentItem>, position: Int, payloads: MutableList<Any>) = payloads.firstOrNull().let { payload ->
        when (payload) {
            is Bundle -> holder.update(payload)
            else -> super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBindViewHolder(holder: BaseHolder<BaseContentItem>, position: Int) {
        // Swipe state is keyed by item id, so the open or closed state follows the item. Holders
        // with hasSwipe true need an R.id.swipeRevealLayout view.
        if (holder.hasSwipe()) viewBinderHelper.bind(holder.containerView.findViewById<SwipeRevealLayout>(R.id.swipeRevealLayout), collection[position].id)
        holder.bind(collection[position])
    }

    var afterDispatchList: () -> Unit = {}
}
