/*
 * Wraps a person and an author flag for a person card, keyed by person.id.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.data.Person

import java.io.Serializable

data class PersonItem(
    var person: Person,
    var isAuthor: Boolean = false
) : BaseContentItem(person.id), Serializable {
    override var type: ContentItemType = ContentItemType.PERSON

    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        // Any same-id item counts as unchanged, so content edits never trigger a rebind.
        return true
    }
}
