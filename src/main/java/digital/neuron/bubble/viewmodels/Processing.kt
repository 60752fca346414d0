/*
 * Enumerates five status values, from IDLE through ERROR, DONE_UPLOAD and DONE.
 */
package digital.neuron.bubble.viewmodels

enum class Processing {
    IDLE,
    PROCESSING,
    ERROR,
    DONE_UPLOAD,
    DONE
}
