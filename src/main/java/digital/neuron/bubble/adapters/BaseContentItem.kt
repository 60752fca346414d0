/*
 * Forms the base for list items and the two DiffUtil callbacks that compare them. Both callbacks
 * delegate to the item's own areItemsTheSame, areContentsTheSame and getChangePayload, so
 * subclasses decide identity, equality and partial updates.
 */
package digital.neuron.bubble.adapters

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import java.io.Serializable

/*
* Базоаый функционал для различных типов [ContentItemType].
*/

abstract class BaseContentItem(
    open var id: String,
    open val onAction: (() -> Unit)? = null,
) : Serializable {
    /**
     * ContentAdapter uses the ordinal of type as the view type, and areItemsTheSame compares type
     * together with id.
     */
    abstract var type: ContentItemType
    /**
     * This is a colour resource id that BaseHolder paints behind the row, and null selects the
     * default colour.
     */
    open var background: Int? = null

    open fun areItemsTheSame(other: BaseContentItem): Boolean = id == other.id && type == other.type

    class DiffItem : DiffUtil.ItemCallback<BaseContentItem>() {
        override fun areItemsTheSame(oldItem: BaseContentItem, newItem: BaseContentItem): Boolean = oldItem.areItemsTheSame(newItem)
        override fun areContentsTheSame(oldItem: BaseContentItem, newItem: BaseContentItem): Boolean = oldItem.areContentsTheSame(newItem)
    }

    /**
     * The default of false makes every matched pair count as changed, so it is rebound unless a
     * subclass compares its fields.
     */
    open fun areContentsTheSame(other: BaseContentItem): Boolean = false

    /**
     * Null asks for a full rebind, while a Bundle is passed on to BaseHolder.update.
     */
    open fun getChangePayload(other: BaseContentItem): Bundle? = null

    /**
     * Diff compares two fixed lists by position for calculateDiff, and DiffItem gives item-based
     * differs the same comparisons.
     */
    class Diff(private val oldList: List<BaseContentItem>, private val newList: List<BaseContentItem>) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldList[oldItemPosition].areItemsTheSame(newList[newItemPosition])
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldList[oldItemPosition].areContentsTheSame(newList[newItemPosition])
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Bundle? = oldList[oldItemPosition].getChangePayload(newList[newItemPosition])
    }
}
