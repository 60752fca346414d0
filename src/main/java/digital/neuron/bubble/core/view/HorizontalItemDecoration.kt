/*
 * Applies item spacing for a horizontally laid-out RecyclerView, giving the first and last adapter
 * positions their own left and right gaps and every other item the shared spacing. The choice
 * rests on the item's adapter position and the number of children currently attached to the
 * parent, while the top and bottom offsets are applied to all items alike.
 */
package digital.neuron.bubble.core.view

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class HorizontalItemDecoration(
    private val spaceLeft: Int = 0,
    private val spaceRight: Int = 0,
    private val firstLeft: Int = 0,
    private val firstRight: Int = 0,
    private val lastLeft: Int = 0,
    private val lastRight: Int = 0,
    var topOffset: Int = 0,
    var bottomOffset: Int = 0,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val position = parent.getChildAdapterPosition(view)
        val isFirstItem = position == 0
        val isLastItem = position == state.itemCount - 1

        if (isFirstItem) {
            outRect.left = firstLeft
            // childCount counts only attached child views, not adapter items, so with two or fewer
            // on screen the first item keeps firstLeft but takes spaceRight on its inner side.
            if (parent.childCount > 2) {
                outRect.right = firstRight
            } else {
                outRect.right = spaceRight
            }
        } else if (isLastItem) {
            outRect.right = lastRight
            // Same rule for the last item: with two or fewer attached children its inner side gets
            // spaceLeft instead of lastLeft.
            if (parent.childCount > 2) {
                outRect.left = lastLeft
            } else {
                outRect.left = spaceLeft
            }
        } else {
            outRect.left = spaceLeft
            outRect.right = spaceRight
        }

        // These are public vars, so a change shows only on the next layout pass that asks for
        // offsets again.
        outRect.bottom = bottomOffset
        outRect.top = topOffset
    }
}
