/*
 * Gives the home screen its two global navigation actions, search and series, by delegating
 * directly to NavMainDirections.
 */
package digital.neuron.bubble.features.main

import androidx.navigation.NavDirections
import digital.neuron.bubble.NavMainDirections

class HomeFragmentDirections private constructor() {
  companion object {
    fun globalSearchScreen(): NavDirections = NavMainDirections.globalSearchScreen()

    fun globalSeriesScreen(): NavDirections = NavMainDirections.globalSeriesScreen()
  }
}
