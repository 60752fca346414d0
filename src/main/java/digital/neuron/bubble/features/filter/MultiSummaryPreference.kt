/*
 * Multi-select list preference that shows each selected value as a closable chip inside the bound
 * row. Closing a chip writes the selection back without that value and removes that chip view
 * directly.
 */
package digital.neuron.bubble.features.filter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.res.TypedArrayUtils
import androidx.preference.MultiSelectListPreference
import androidx.preference.PreferenceViewHolder
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import digital.neuron.bubble.R

class MultiSummaryPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = TypedArrayUtils.getAttr(context, R.attr.dialogPreferenceStyle,
        android.R.attr.dialogPreferenceStyle),
    defStyleRes: Int = 0
) : MultiSelectListPreference(context, attrs, defStyleAttr, defStyleRes) {

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val chipGroup: ChipGroup = holder.findViewById(R.id.filterChipGroup) as ChipGroup
        val inflater = LayoutInflater.from(holder.itemView.context)
        // Binding can run repeatedly on the same holder, so the old chips are cleared first to
        // avoid duplicates.
        chipGroup.removeAllViews()
        // zip pairs entryValues with entries by index. A selected value with no matching entry
        // value looks up null, so its chip gets a null label.
        val entriesByValue = entryValues.zip(entries).toMap()

        values.associateWith { entriesByValue[it] }
            .forEach { (entryValue, entry) ->
                val chip = inflater.inflate(R.layout.filter_chips, chipGroup, false) as Chip

                chip.text = entry
                chip.setOnCloseIconClickListener {
                    values = values
                        .filter { it != entryValue }
                        .toSet()
                    chipGroup.removeView(it)
                }
                chipGroup.addView(chip)
            }
    }
}
