/*
 * Product display states, split into physical and digital, that select the label and suffix.
 */
package digital.neuron.bubble.features.products

enum class State {
    PHYSICAL, PHYSICAL_NOT_AVAILABLE, PHYSICAL_COMING_SOON, PHYSICAL_IN_BASKET,
    DIGITAL, DIGITAL_COMING_SOON, DIGITAL_FREE, DIGITAL_NOT_AVAILABLE, DIGITAL_PURCHASED,
    DIGITAL_LOAD_INAPP, DIGITAL_PROCESSING
}
