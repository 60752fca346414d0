/*
 * Supplies two global navigation directions, each an action-only direction with no arguments built
 * from a destination id.
 */
package digital.neuron.bubble

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class NavMainDirections private constructor() {
    companion object {
        fun globalSearchScreen(): NavDirections = ActionOnlyNavDirections(R.id.globalSearchScreen)
        fun globalSeriesScreen(): NavDirections = ActionOnlyNavDirections(R.id.globalSeriesScreen)
    }
}
