/*
 * Looks that TextStyledHolder turns into spans or a side bar.
 */
package digital.neuron.bubble.adapters.holders

enum class TextStyle {
    DEFAULT,
    BOLD,
    COLOR80,
    FOOTNOTE
}
