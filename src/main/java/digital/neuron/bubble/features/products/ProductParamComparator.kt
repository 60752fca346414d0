/*
 * Orders product params by the declaration order of their type enum, and params of equal type
 * compare as equal.
 */
package digital.neuron.bubble.features.products

import digital.neuron.bubble.data.ProductParam

internal class ProductParamComparator : Comparator<ProductParam> {
  override fun compare(p0: ProductParam, p1: ProductParam): Int {
    return compareValues(p0.type.ordinal, p1.type.ordinal)
  }
}
