/*
 * Gives this screen the two global navigation actions by delegating each call to
 * NavMainDirections; the private constructor prevents instances.
 */
package digital.neuron.bubble.features.main

import androidx.navigation.NavDirections
import digital.neuron.bubble.NavMainDirections

class MyOrdersFragmentDirections private constructor() {
  companion object {
    fun globalSearchScreen(): NavDirections = NavMainDirections.globalSearchScreen()

    fun globalSeriesScreen(): NavDirections = NavMainDirections.globalSeriesScreen()
  }
}
