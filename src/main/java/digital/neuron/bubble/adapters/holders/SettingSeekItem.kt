/*
 * Describes a slider setting row for list diffing. Its id is built from the three label strings,
 * for example "Size", "S" and "L" give "SizeSL". Only the current position counts as a content
 * change, and a change yields a Bundle with the new position under KEY_CURRENT.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType

@ExperimentalStdlibApi
class SettingSeekItem(val title: String,
                      var minTittle: String,
                      var maxTittle: String,
                      var min: Int,
                      var max: Int,
                      var current: Int,
                      val progressChanged: (pos: Int) -> Unit)
    : BaseContentItem(id = title + minTittle + maxTittle) {

    override var type = ContentItemType.SETTING_SEEK_ITEM

    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        (other as? SettingSeekItem)?.let {
            // Title, labels and bounds are ignored here, so changing only min or max does not mark
            // the row as changed.
            return current == it.current
        }
        return false
    }

    override fun getChangePayload(other: BaseContentItem): Bundle? {
        val diff = Bundle()
        with(other as? SettingSeekItem) {
            if (current != this?.current) {
                diff.putInt(KEY_CURRENT,
                        this?.current ?: current)
            }
            return diff.takeIf { it.size() != 0 } ?: super.getChangePayload(other)
        }
    }

    companion object {
        const val KEY_CURRENT = "key_current"
    }
}
