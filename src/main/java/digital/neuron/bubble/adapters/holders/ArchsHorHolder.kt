/*
 * Binds a row item that holds a list of archs to a horizontal nested RecyclerView. The constructor
 * sets up the list once. After that, bindHomeItem and update replace its contents with wrapped
 * arch items whose clicks go to the bound row item's clickItem.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.core.extension.dpToPx
import digital.neuron.bubble.core.view.HorizontalItemDecoration
import digital.neuron.bubble.data.Arch

class ArchsHorHolder(override val containerView: View) : BaseHolder<ArchsHorItem>(containerView) {

    override val background get() = containerView.findViewById<View>(R.id.container)

    override val nestedRecyclerView get() = containerView.findViewById<RecyclerView>(R.id.rvArchs)

    /**
     * Declared before the init block, so the adapter already exists when init assigns it to the
     * list.
     */
    private val adapter = ContentAdapter()

    override fun bindHomeItem(item: ArchsHorItem) {
        // Each click reads the holder's current item at the moment it happens, so it reaches
        // whichever row item is bound then.
        adapter.collection = item.archs.map { arch ->
            ArchHorizontalItem(arch) { newArch, extras ->
                this.item?.clickItem?.invoke(newArch, extras)
            }
        }
    }

    init {
        val edgeSpace = containerView.context.dpToPx(16)
        val allSide = containerView.context.dpToPx(4)
        containerView.findViewById<RecyclerView>(R.id.rvArchs).apply {
            layoutManager = LinearLayoutManager(containerView.context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            adapter = this@ArchsHorHolder.adapter

            addItemDecoration(HorizontalItemDecoration(allSide, allSide, edgeSpace, allSide, allSide, edgeSpace))
        }
    }

    override fun update(payload: Bundle) {
        // Partial update. If the key is present but its array is absent or not an Arch array, both
        // the row item's archs and the shown list become empty.
        if (payload.containsKey("key_archs_hor")) {
            val arch = payload.getParcelableArray("key_archs_hor") as? Array<Arch>
            item?.archs = arch?.toList() ?: listOf()
            adapter.collection = (arch?.toList() ?: listOf()).map { archItem ->
                ArchHorizontalItem(archItem) { newArch, extras ->
                    item?.clickItem?.invoke(newArch, extras)
                }
            }
        }
    }
}
