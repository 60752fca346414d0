/*
 * Forwards two global navigation actions, search and series, to NavMainDirections for use from the
 * product screens.
 */
package digital.neuron.bubble.features.products

import androidx.navigation.NavDirections
import digital.neuron.bubble.NavMainDirections

class ProductActivityDirections private constructor() {
    companion object {
        fun globalSearchScreen(): NavDirections = NavMainDirections.globalSearchScreen()

        fun globalSeriesScreen(): NavDirections = NavMainDirections.globalSeriesScreen()
    }
}
