/*
 * Gives the library screen the same two global navigation actions, search and series, each
 * delegating unchanged to NavMainDirections.
 */
package digital.neuron.bubble.features.main

import androidx.navigation.NavDirections
import digital.neuron.bubble.NavMainDirections

class LibraryFragmentDirections private constructor() {
  companion object {
    fun globalSearchScreen(): NavDirections = NavMainDirections.globalSearchScreen()

    fun globalSeriesScreen(): NavDirections = NavMainDirections.globalSeriesScreen()
  }
}
