/*
 * Mirrors Video's five string fields, without the JSON or Parcelable support, and converts to
 * Video by copying each field by name.
 */
package digital.neuron.bubble.data

import digital.neuron.bubble.core.extension.empty

data class VideoEntity(
    var id: String = String.empty(),
    var cover: String = String.empty(),
    var title: String = String.empty(),
    var subtitle: String = String.empty(),
    var url: String = String.empty()
) {
    /**
     * Builds a new Video on each call, so later changes to this entity's vars don't reach it.
     */
    fun toVideo() = Video(
        id = id,
        cover = cover,
        title = title,
        subtitle = subtitle,
        url = url
    )
}
