/*
 * Opens the arch detail screen with the first series id pair, or two empty strings, and the
 * product's cover when the arch has none.
 */
package digital.neuron.bubble.features.products

import digital.neuron.bubble.data.Arch

internal class ProductArchOpen(private val fragment: ProductFragment): (Arch) -> Unit {
    override fun invoke(arch: Arch) {
        val seriesId = arch.seriesIds?.firstOrNull() ?: "" to ""
        val (pid, sid) = seriesId

        // Nothing happens while the fragment has no activity.
        fragment.activity?.let { activity ->
            fragment.navigator.showArchDetails(activity, arch.apply {
                if (cover == null) cover = fragment.product.cover
            }, pid, sid)
        }
    }
}
