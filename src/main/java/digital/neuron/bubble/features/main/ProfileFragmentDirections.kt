/*
 * Exposes the main graph's global search and series actions for the profile screen by delegating
 * to NavMainDirections.
 */
package digital.neuron.bubble.features.main

import androidx.navigation.NavDirections

import digital.neuron.bubble.NavMainDirections

class ProfileFragmentDirections private constructor() {
  companion object {
    public fun globalSearchScreen(): NavDirections = NavMainDirections.globalSearchScreen()

    public fun globalSeriesScreen(): NavDirections = NavMainDirections.globalSeriesScreen()
  }
}
