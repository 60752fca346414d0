/*
 * Binds a switch setting row to a SettingToggleItem and routes taps back to it. Tapping the
 * container flips the switch, and the switch's change listener writes the new state into the item
 * and calls its click callback. Partial updates read the KEY_IS_CHECKED and KEY_SUB_TITLE entries
 * that SettingToggleItem puts into its change payload.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.adapters.holders.SettingToggleItem.Companion.KEY_IS_CHECKED
import digital.neuron.bubble.adapters.holders.SettingToggleItem.Companion.KEY_SUB_TITLE
import digital.neuron.bubble.core.extension.click
import kotlinx.android.synthetic.main.item_setting_toggle.*

/**
 * Switch item
 */
class SettingToggleHolder(itemView: View) : BaseHolder<SettingToggleItem>(itemView) {

    init {
        container.click {
            item?.let {
                switchBtn.isChecked = !it.isChecked
            }
        }
        switchBtn.setOnCheckedChangeListener { _, isChecked ->
            item?.let {
                it.isChecked = isChecked
                it.click(it.isChecked)
            }
        }
    }

    override fun bindHomeItem(item: SettingToggleItem) {
        tvTitle.text = item.title
        tvSubTitle.text = item.subTitle
        // CompoundButton calls the listener set in init whenever this changes the state, so
        // binding can also invoke the item's click callback.
        switchBtn.isChecked = item.isChecked
    }

    override fun update(payload: Bundle) {
        super.update(payload)
        if (payload.containsKey(KEY_IS_CHECKED)) {
            switchBtn.isChecked = payload.getBoolean(KEY_IS_CHECKED)
        }
        if (payload.containsKey(KEY_SUB_TITLE)) {
            tvSubTitle.text = payload.getString(KEY_SUB_TITLE)
        }
    }
}
