/*
 * Holds a single navigation action that leads to the destination with id next_action.
 */
package digital.neuron.bubble.features.avatar

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import digital.neuron.bubble.R

class AvatarHeroesFragmentDirections private constructor() {
    companion object {
        fun nextAction(): NavDirections = ActionOnlyNavDirections(R.id.next_action)
    }
}
