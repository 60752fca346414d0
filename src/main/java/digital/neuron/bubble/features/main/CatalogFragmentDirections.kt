/*
 * Gives this screen the main graph's global search and series directions; the private constructor
 * leaves only these companion functions.
 */
package digital.neuron.bubble.features.main

import androidx.navigation.NavDirections

import digital.neuron.bubble.NavMainDirections

class CatalogFragmentDirections private constructor() {
  companion object {
    fun globalSearchScreen(): NavDirections = NavMainDirections.globalSearchScreen()

    fun globalSeriesScreen(): NavDirections = NavMainDirections.globalSeriesScreen()
  }
}
