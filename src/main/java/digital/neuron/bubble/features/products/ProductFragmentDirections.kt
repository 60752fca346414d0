/*
 * Supplies the navigation action from the product screen to the image details screen. The private
 * constructor leaves only the argument-free companion factory.
 */
package digital.neuron.bubble.features.products

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import digital.neuron.bubble.R

class ProductFragmentDirections private constructor() {
    companion object {
        fun actionProductScreenToImageDetailsFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_productScreen_to_imageDetailsFragment)
    }
}
