/*
 * Binds an ArchHorizontalItem into one MiniArchView. The cover URL becomes the image and the name
 * the first caption. The cost is set to null. A click calls the item's action with the arch and
 * navigation extras. The view with id container is exposed as the background.
 */
package digital.neuron.bubble.adapters.holders

import android.view.View
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.view.MiniArchView
import digital.neuron.bubble.navigation.Navigator

class HorizontalArchHolder(override val containerView: View) : BaseHolder<ArchHorizontalItem>(containerView) {

    override val background: View?
        get() = containerView.findViewById(R.id.container)

    override fun bindHomeItem(item: ArchHorizontalItem) {
        containerView.findViewById<MiniArchView>(R.id.archView).setImage(item.arch.cover?.url)
        containerView.findViewById<MiniArchView>(R.id.archView).setCaption1(item.arch.name)
        containerView.findViewById<MiniArchView>(R.id.archView).setCost(null)
        containerView.findViewById<MiniArchView>(R.id.archView).click {
            // Transition views are read when the click happens and wrapped in Navigator.Extras for
            // the action.
            item.action(item.arch, Navigator.Extras(containerView.findViewById<MiniArchView>(R.id.archView).getTransitionViews()))
        }
    }
}
