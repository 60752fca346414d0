/*
 * Shows a horizontal strip of catalog nodes inside one row by turning each CatalogNode into a
 * SeriesHorizontalHomeItem for a nested ContentAdapter. The init block sets up the inner
 * RecyclerView once per holder. Both bindHomeItem and update rebuild the whole child collection,
 * and update does so only when the payload has KEY_SERIES. A child click reads the holder's
 * currently bound item, calls its clickItem, then calls action1.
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
import digital.neuron.bubble.data.CatalogNode

class SeriesHolder(override val containerView: View): BaseHolder<SeriesHomeItem>(containerView) {

    override val background get() = containerView.findViewById<View>(R.id.container)
    /**
     * Looked up again on each access rather than cached; it is the same RecyclerView that init
     * configures.
     */
    override val nestedRecyclerView get() = containerView.findViewById(R.id.rvSeries) as RecyclerView

    /**
     * One adapter per holder, reused across binds; each bind replaces its collection instead of
     * making a new adapter.
     */
    private val adapter = ContentAdapter()

    init {
        val context = containerView.context
        // The 16 dp and 4 dp pixel values go to HorizontalItemDecoration in the order shown below.
        val padding = context.dpToPx(16)
        val space = context.dpToPx(4)
        (containerView.findViewById(R.id.rvSeries) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(containerView.context, RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            // The qualifier is required because inside apply a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@SeriesHolder.adapter
            addItemDecoration(
                HorizontalItemDecoration(
                    space,
                    space,
                    padding,
                    space,
                    space,
                    padding
                )
            )
        }
    }

    override fun bindHomeItem(item: SeriesHomeItem) {
        val collection = item.catalogs.map {
            SeriesHorizontalHomeItem(it) { cat, extras ->
                this.item?.clickItem?.invoke(cat, extras)
                action1?.invoke(cat)
            }
                .apply {
                    // Each child copies the row's background so the strip matches its parent.
                    background = item.background
                }
        }
        adapter.collection = collection
    }

    override fun update(payload: Bundle) {
        if (payload.containsKey(SeriesHomeItem.KEY_SERIES)) {
            val catalogs =
                (payload.getParcelableArray(SeriesHomeItem.KEY_SERIES) as? Array<CatalogNode>)?.toList()
            // Keeps the bound item's catalogs in step with what is shown.
            item?.catalogs = catalogs ?: emptyList()
            val collection = (catalogs ?: emptyList()).map {
                SeriesHorizontalHomeItem(it) { cat, extras ->
                    this.item?.clickItem?.invoke(cat, extras)
                    action1?.invoke(cat)
                }
                    .apply {
                        background = item?.background
                    }
            }
            adapter.collection = collection
        }
    }
}
