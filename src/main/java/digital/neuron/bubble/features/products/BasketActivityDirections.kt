/*
 * Forwards the main graph's global search and series actions for this package; the private
 * constructor leaves only the companion calls.
 */
package digital.neuron.bubble.features.products

import androidx.navigation.NavDirections
import digital.neuron.bubble.NavMainDirections

class BasketActivityDirections private constructor() {
  companion object {
    fun globalSearchScreen(): NavDirections = NavMainDirections.globalSearchScreen()

    fun globalSeriesScreen(): NavDirections = NavMainDirections.globalSeriesScreen()
  }
}
