/*
 * Holds one comment's id, author, rating, timestamp and text as a list item keyed by the comment
 * id, for CommentHolder to render.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import digital.neuron.bubble.data.Person

import java.io.Serializable

data class CommentItem(var commentId: String, var person: Person, var rating: Int, var timestamp: Long, var comment: String) : BaseContentItem(commentId), Serializable {
    override var type = ContentItemType.COMMENT

    /**
     * Returns true for any other item without comparing fields.
     */
    override fun areContentsTheSame(other: BaseContentItem): Boolean {
        return true
    }
}
