/*
 * Hands this screen's two global navigation actions to NavMainDirections; the private constructor
 * leaves only the companion functions usable.
 */
package digital.neuron.bubble.features.debug

import androidx.navigation.NavDirections
import digital.neuron.bubble.NavMainDirections

class DebugFragmentDirections private constructor() {
	companion object {
		fun globalSearchScreen(): NavDirections = NavMainDirections.globalSearchScreen()
		fun globalSeriesScreen(): NavDirections = NavMainDirections.globalSeriesScreen()
	}
}
