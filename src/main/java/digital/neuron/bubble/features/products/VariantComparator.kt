/*
 * Orders product variants ascending by placementIndex.
 */
package digital.neuron.bubble.features.products

import digital.neuron.bubble.data.Product

internal class VariantComparator : Comparator<Product> {
  override fun compare(p0: Product, p1: Product): Int {
    return compareValues(p0.placementIndex, p1.placementIndex);
  }
}
