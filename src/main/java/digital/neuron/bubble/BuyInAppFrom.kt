/*
 * Two places an in-app purchase can be started from.
 */
package digital.neuron.bubble

enum class BuyInAppFrom {
    PRODUCT_DETAIL,
    NEXT_IN_READER
}
