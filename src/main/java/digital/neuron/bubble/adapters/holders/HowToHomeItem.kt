/*
 * List item for the how-to card, carrying only the callback that the more link runs.
 */
package digital.neuron.bubble.adapters.holders

import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentItemType
import java.io.Serializable

internal data class HowToHomeItem(var action:() -> Unit) : BaseContentItem(
	ContentItemType.HOW_TO.name), Serializable {

	override var type: ContentItemType = ContentItemType.HOW_TO

	/**
	 * This always reports equal content, so a list diff never sees a content change.
	 */
	override fun areContentsTheSame(other: BaseContentItem) = true

}
