/*
 * Chooses the purchase caption. It shows preorder only when the product's meta reports a preorder,
 * and buy otherwise, including when the product or its meta is null.
 */
package digital.neuron.bubble.features.products

import digital.neuron.bubble.R
import digital.neuron.bubble.data.Product

internal class ProductPriceLabel(
    private val prod: Product?,
    private val fragment: ProductFragment
) :
    Function0<CharSequence> {

  override operator fun invoke(): CharSequence = if (prod?.meta?.isPreorder() == true) {
    fragment.getString(R.string.preorder)
  } else {
    fragment.getString(R.string.buy)
  }
}
