/*
 * Supplies the wishlist toast subtitle from the fragment's string resources each time it is
 * invoked.
 */
package digital.neuron.bubble.features.products

import digital.neuron.bubble.R

internal class WishlistToastSubTitleLabel(private val fragment: ProductFragment) :
    Function0<CharSequence> {

  override operator fun invoke(): CharSequence = fragment.getString(R.string.to_wishlist_toast_subTitle)
}
