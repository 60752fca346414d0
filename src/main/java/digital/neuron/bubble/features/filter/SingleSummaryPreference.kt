/*
 * Shows a single-choice list preference's current value as one removable chip inside the row's
 * ChipGroup, rather than as plain summary text. Each bind clears the group and rebuilds the chip
 * from the stored value, so the chips always match the current selection.
 */
package digital.neuron.bubble.features.filter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.res.TypedArrayUtils
import androidx.preference.ListPreference
import androidx.preference.PreferenceViewHolder
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import digital.neuron.bubble.R

class SingleSummaryPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = TypedArrayUtils.getAttr(
        context, R.attr.dialogPreferenceStyle,
        android.R.attr.dialogPreferenceStyle
    ),
    defStyleRes: Int = 0
) : ListPreference(context, attrs, defStyleAttr, defStyleRes) {

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val chipGroup = holder.findViewById(R.id.selected_values) as ChipGroup
        val inflater = LayoutInflater.from(holder.itemView.context)
        // Bound views can be reused, so old chips are cleared first to avoid duplicates.
        chipGroup.removeAllViews()
        // Pairs each stored value with the label at the same index; zip stops at the shorter
        // array, and a value with no label gives the chip null text.
        val labelLookupMap = entryValues.zip(entries).toMap()
        value?.let { single ->
            val s = labelLookupMap[single]
            val chip = inflater.inflate(R.layout.filter_chips, chipGroup, false) as Chip
            chip.text = s
            // Closing the chip clears the stored value and removes the chip at once, without
            // waiting for a rebind.
            chip.setOnCloseIconClickListener {
                value = null
                chipGroup.removeView(it)
            }
            chipGroup.addView(chip)
        }
    }
}
