/*
 * Forwards this screen's search and series navigation actions to the main graph's global
 * directions. The class cannot be instantiated.
 */
package digital.neuron.bubble.features.main

import androidx.navigation.NavDirections

import digital.neuron.bubble.NavMainDirections

class WishListFragmentDirections private constructor() {
  companion object {
    public fun globalSearchScreen(): NavDirections = NavMainDirections.globalSearchScreen()

    public fun globalSeriesScreen(): NavDirections = NavMainDirections.globalSeriesScreen()
  }
}
