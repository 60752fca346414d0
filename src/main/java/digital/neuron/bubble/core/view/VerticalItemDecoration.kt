/*
 * Sets the vertical spacing around each RecyclerView item, with separate top and bottom gaps for
 * the first item, the last item and every item between them. Each item's offsets come from its
 * adapter position and the adapter's total count.
 */
package digital.neuron.bubble.core.view

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class VerticalItemDecoration(private val spaceTop: Int = 0,
                             private val spaceBot: Int = 0,
                             private val firstTop: Int = 0,
                             private val firstBot: Int = 0,
                             private val lastTop: Int = 0,
                             private val lastBot: Int = 0) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        with(parent){
            val position = getChildAdapterPosition(view)
            val isFirstItem = position == 0
            val isLastItem = position == state.itemCount - 1

            // A one-item list matches the first branch, so lastTop and lastBot are never used for
            // it.
            when {
                isFirstItem -> {
                    outRect.top = firstTop
                    // childCount counts only attached children, so with two items the first gets
                    // firstTop and spaceBot, and the last gets spaceTop and lastBot.
                    outRect.bottom = if (childCount <= 2) spaceBot else firstBot
                }
                isLastItem -> {
                    outRect.top = if (childCount <= 2) spaceTop else lastTop
                    outRect.bottom = lastBot
                }
                else -> {
                    outRect.top = spaceTop
                    outRect.bottom = spaceBot
                }
            }
        }
    }
}
