/*
 * Models a switch setting row whose title is its list id. A change in checked state or subtitle
 * makes the diff send only the changed fields in a Bundle.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType

@ExperimentalStdlibApi
class SettingToggleItem(val title: String,
                        val subTitle: String,
                        var isChecked: Boolean,
                        val click: (Boolean) -> Unit)
    : BaseContentItem(id = title) {

    override var type = ContentItemType.SETTING_TOGGLE_ITEM

    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        (other as? SettingToggleItem)?.let {
            return isChecked == it.isChecked
                    && subTitle == it.subTitle
        }
        return false
    }

    override fun getChangePayload(other: BaseContentItem): Bundle? {
        val diff = Bundle()
        // Inside with, this is the other item or null, while bare names are this item's own
        // fields. For example, self unchecked and other checked, with equal subtitles, gives a
        // Bundle holding only KEY_IS_CHECKED = true.
        with(other as? SettingToggleItem) {
            if (isChecked != this?.isChecked) {
                diff.putBoolean(KEY_IS_CHECKED, this?.isChecked ?: false)
            }
            if (subTitle != this?.subTitle) {
                diff.putString(KEY_SUB_TITLE, this?.subTitle)
            }
            // An empty Bundle falls back to the base class result.
            return diff.takeIf { it.size() != 0 } ?: super.getChangePayload(other)
        }
    }

    companion object {
        const val KEY_IS_CHECKED = "key_is_checked"
        const val KEY_SUB_TITLE = "key_sub_title"
    }
}
