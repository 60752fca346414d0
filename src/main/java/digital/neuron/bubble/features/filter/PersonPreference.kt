/*
 * Shows the people chosen by the user as closable chips in a preference row. The chosen person ids
 * are stored as a string set in SharedPreferences under the preference key. Each bind rebuilds the
 * chips from that set, taking names from entryValues, which must be assigned before the row binds.
 * Closing a chip removes its id, writes the set back and notifies the change listener.
 */
package digital.neuron.bubble.features.filter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.res.TypedArrayUtils
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import digital.neuron.bubble.R
import digital.neuron.bubble.data.Person

class PersonPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = TypedArrayUtils.getAttr(
        context,
        R.attr.dialogPreferenceStyle,
        android.R.attr.dialogPreferenceStyle
    ),
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Stored ids with no matching person here stay in storage but get no chip.
     */
    lateinit var entryValues: List<Person>
    private var values: MutableSet<String>? = mutableSetOf()

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val chips = holder.findViewById(R.id.chips) as ChipGroup
        val inflater = LayoutInflater.from(holder.itemView.context)
        // Clears chips from an earlier bind, so rebinding does not duplicate them.
        chips.removeAllViews()
        val persons = entryValues.associateBy { person -> person.id }
        // Copy, because the set returned by SharedPreferences must not be modified
        values = preferenceManager.sharedPreferences.getStringSet(key, emptySet())?.toMutableSet()
        values?.let { set ->
            set.forEach { value ->
                persons[value]?.let { person ->
                    val chip = inflater.inflate(R.layout.filter_chips, chips, false) as Chip
                    chip.text = person.name
                    // Every listener shares the one copied set, so removals from several chips add
                    // up before each save.
                    chip.setOnCloseIconClickListener { v ->
                        set.remove(value)
                        chips.removeView(v)
                        savePrefs(set)
                    }
                    chips.addView(chip)
                }
            }
        }
    }

    private fun savePrefs(values: MutableSet<String>) {
        val prefs = preferenceManager.sharedPreferences.edit()
        prefs.putStringSet(key, values).apply()
        // The set is saved before the listener runs, and the listener's result is ignored, so
        // returning false does not undo the save.
        callChangeListener(values)
    }
}
