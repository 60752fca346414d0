/*
 * Static profile pages, selected by ordinal from fragment arguments.
 */
package digital.neuron.bubble.features.main

enum class StaticPage {
  PAYMENT,
  DELIVERY,
  RETURN_EXCHANGE
}
