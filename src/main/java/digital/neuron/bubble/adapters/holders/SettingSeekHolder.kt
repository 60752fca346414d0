/*
 * Binds a settings row that has a title, min and max labels, and a seek bar. The bar's maximum is
 * max - min, and current is written to and read from the raw progress with no min added. One
 * listener is attached in init; it writes the released value back into the item and reports it
 * through progressChanged. Partial updates with "key_current" move the bar without a full bind.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder

class SettingSeekHolder(
    itemView: View
) : BaseHolder<SettingSeekItem>(itemView) {

    private val seekListener = object: SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
        override fun onStartTrackingTouch(seekBar: SeekBar?) {}
        // Acts only on release, so one drag reports once. Setting progress in code does not
        // trigger it. A null bar gives -1.
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            item?.current = seekBar?.progress ?: -1
            item?.progressChanged?.invoke(seekBar?.progress ?: -1)
        }
    }

    init {
        containerView.findViewById<AppCompatSeekBar>(R.id.seekBar).setOnSeekBarChangeListener(seekListener)
    }

    override fun bindHomeItem(item: SettingSeekItem) {
        containerView.findViewById<AppCompatTextView>(R.id.tvTitle).text = item.title
        containerView.findViewById<AppCompatTextView>(R.id.tvMinTitle).text = item.minTittle
        containerView.findViewById<AppCompatTextView>(R.id.tvMaxTitle).text = item.maxTittle
        // For example, min 10 and max 50 give a bar running from 0 to 40.
        containerView.findViewById<AppCompatSeekBar>(R.id.seekBar).max = item.max - item.min
        containerView.findViewById<AppCompatSeekBar>(R.id.seekBar).progress = item.current
    }

    override fun update(payload: Bundle) {
        super.update(payload)
        // Ignored when no item is bound, because item is null then.
        if (payload.containsKey("key_current")) {
           item?.let {
               it.current = payload.getInt("key_current")
               containerView.findViewById<AppCompatSeekBar>(R.id.seekBar).progress = it.current
           }
        }
    }

}
