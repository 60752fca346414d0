/*
 * Binds a filter row: a clickable container that calls the item's add action, a title, and one
 * removable chip for each selected string. Chips are rebuilt from scratch on a full bind and on
 * partial updates that carry "key_chips". Closing a chip calls the item's remove action with that
 * chip's text and then drops the chip from the group.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click

class FilterHolder(itemView: View) : BaseHolder<FilterItem>(itemView) {

    override fun bindHomeItem(item: FilterItem) {
        containerView?.findViewById<View>(R.id.container)?.click {
            item.add()
        }
        containerView?.findViewById<TextView>(R.id.title)?.text = item.title
        // A null selection shows no chips.
        setChips(item.selectedItems ?: emptySet())
    }

    override fun update(payload: Bundle) {
        if (payload.containsKey("key_chips")) {
            setChips(
                payload.getStringArray("key_chips")?.toSet() ?: emptySet()
            )
        }
        super.update(payload)
    }


    private fun setChips(newChips: Set<String>) {
        val inflater = LayoutInflater.from(itemView.context)
        // Cleared first so that repeated binds on a recycled holder do not stack duplicate chips.
        containerView?.findViewById<ChipGroup>(R.id.chips)?.removeAllViews()

        newChips.forEach {
            // Inflated without attaching, so the group supplies the layout params, and then added
            // explicitly below.
            val chip =
                inflater.inflate(
                    R.layout.filter_chips,
                    containerView?.findViewById<ViewGroup>(R.id.chips),
                    false
                ) as Chip
            chip.text = it
            chip.setOnCloseIconClickListener { view ->
                item?.remove?.invoke(it)
                containerView?.findViewById<ChipGroup>(R.id.chips)?.removeView(view)
            }
            containerView?.findViewById<ChipGroup>(R.id.chips)?.addView(chip)
        }
    }


}
