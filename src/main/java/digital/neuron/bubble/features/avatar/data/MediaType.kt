/*
 * Kinds of user media; UserMedia parcels a value by its name.
 */
package digital.neuron.bubble.features.avatar.data

enum class MediaType {
    PHOTO, VIDEO, LIVE,
}
