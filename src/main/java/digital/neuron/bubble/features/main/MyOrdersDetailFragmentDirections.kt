/*
 * Forwards two global navigation actions from NavMainDirections under this screen's name; the
 * private constructor prevents instances.
 */
package digital.neuron.bubble.features.main

import androidx.navigation.NavDirections
import digital.neuron.bubble.NavMainDirections

class MyOrdersDetailFragmentDirections private constructor() {
    companion object {

        fun globalSearchScreen(): NavDirections = NavMainDirections.globalSearchScreen()

        fun globalSeriesScreen(): NavDirections = NavMainDirections.globalSeriesScreen()
    }
}
