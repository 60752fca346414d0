/*
 * Names the catalog sections, each carrying its lowercase string identifier.
 */
package digital.neuron.bubble.data

enum class SECTION(val nameSection: String) {
    SERIES("series"),
    SPECIAL_OFFERS("special_offers")
}
