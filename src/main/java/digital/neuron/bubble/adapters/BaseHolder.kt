/*
 * Keeps the bound item, wraps up to three item-aware callbacks and paints the row background.
 * ContentAdapter calls bind for full binds and update for Bundle payloads. Subclasses fill their
 * views in bindHomeItem and may expose a nested list, navigation extras or swipe support.
 */
package digital.neuron.bubble.adapters

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import digital.neuron.bubble.R
import digital.neuron.bubble.navigation.Navigator
import kotlinx.android.extensions.LayoutContainer

abstract class BaseHolder<T : BaseContentItem>(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    val context: Context get() = containerView.context
    open val background: View? get() = containerView

// -------------------------------
// base actions
// -------------------------------

    private var homeItem: BaseContentItem? = null
    /**
     * Each bind sets these to lambdas that pass the bound item and the argument to the matching
     * callback. After a bind they are never null, and one does nothing if its callback was not
     * given.
     */
    open var action1: ((Parcelable?) -> Unit)? = null
    open var action2: ((Parcelable?) -> Unit)? = null
    open var action3: ((Parcelable?) -> Unit)? = null

    @Suppress("UNCHECKED_CAST")
    val item: T? get() = homeItem as? T

    /*
    * В [open val nestedRecyclerView] добавляем пул с использованием метода из [ContentAdapter]
    * */
    open val nestedRecyclerView: RecyclerView? get() = null

    @Suppress("UNCHECKED_CAST")
    fun bind(
        item: BaseContentItem,
        callBack1: ((BaseContentItem, Parcelable?) -> Unit)? = null,
        callBack2: ((BaseContentItem, Parcelable?) -> Unit)? = null,
        callBack3: ((BaseContentItem, Parcelable?) -> Unit)? = null
    ) {
        // The item is stored before bindHomeItem runs, so subclasses can read item while binding.
        homeItem = item
        action1 = { callBack1?.invoke(item, it) }
        action2 = { callBack2?.invoke(item, it) }
        action3 = { callBack3?.invoke(item, it) }
        homeItem?.let { bindHomeItem(it as T) }
        // If item.background is null, the row is painted with R.color.colorBackground. Holders
        // whose background returns null skip painting.
        background?.setBackgroundColor(ContextCompat.getColor(context, item.background ?: R.color.colorBackground))
    }

    open val extras: Navigator.Extras? get() = null

    open fun hasSwipe(): Boolean = false

// -------------------------------
// content item
// -------------------------------

    abstract fun bindHomeItem(homeItem: T)
    open fun update(payload: Bundle) = Unit
}
