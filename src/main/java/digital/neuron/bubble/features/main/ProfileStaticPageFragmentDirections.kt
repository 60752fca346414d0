/*
 * Exposes the global search and series navigation actions for this screen by delegating to
 * NavMainDirections; the class cannot be instantiated.
 */
package digital.neuron.bubble.features.main

import androidx.navigation.NavDirections
import digital.neuron.bubble.NavMainDirections

class ProfileStaticPageFragmentDirections private constructor() {
  companion object {
    fun globalSearchScreen(): NavDirections = NavMainDirections.globalSearchScreen()

    fun globalSeriesScreen(): NavDirections = NavMainDirections.globalSeriesScreen()
  }
}
