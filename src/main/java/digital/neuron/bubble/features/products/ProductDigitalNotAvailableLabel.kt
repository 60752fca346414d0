/*
 * Supplies the string resource named by the product meta's status title, and falls back to the
 * UNAVAILABLE status title when meta or status is null.
 */
package digital.neuron.bubble.features.products

import digital.neuron.bubble.data.ProductMeta

internal class ProductDigitalNotAvailableLabel(private val fragment: ProductFragment) : Function0<CharSequence> {

  override operator fun invoke(): CharSequence =
      fragment.getString(fragment.product.meta?.status?.title ?: ProductMeta.Status.UNAVAILABLE.title)
}
