/*
 * Holds one person in a filter list with its checked state and a tap callback. Identity comes from
 * person.id, and only the checked flag counts as content.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.data.Person

class PersonFilterItem(
    val person: Person,
    val isChecked: Boolean,
    val click: (data: Person) -> Unit
) : BaseContentItem(person.id) {

    override var type: ContentItemType = ContentItemType.PERSON_FILTER_ITEM

    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        val item = other as? PersonFilterItem
        // A non-PersonFilterItem gives null, which never equals a Boolean, so the result is false.
        return this.isChecked == item?.isChecked
    }

    override fun getChangePayload(other: BaseContentItem): Bundle? {
        val item = other as? PersonFilterItem
        // For example, true against the other item's false puts false under KEY_IS_CHECKED.
        return Bundle().apply {
            if (this@PersonFilterItem.isChecked != item?.isChecked)
                putBoolean(KEY_IS_CHECKED, item?.isChecked ?: false)
        }.let {
            // When nothing differs, the bundle is empty and the base payload is returned instead.
            if (it.size() == 0) super.getChangePayload(other)
            else it
        }
    }

    companion object {
        const val KEY_IS_CHECKED = "key_is_checked"
    }
}
