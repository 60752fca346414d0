/*
 * Declares the SinglePage class, which has no members or behavior.
 */
package digital.neuron.bubble.data

class SinglePage {

}
