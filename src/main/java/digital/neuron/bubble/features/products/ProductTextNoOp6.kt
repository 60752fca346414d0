/*
 * A text view callback that leaves the given view unchanged.
 */
package digital.neuron.bubble.features.products

import androidx.appcompat.widget.AppCompatTextView

internal object ProductTextNoOp6: (AppCompatTextView) -> Unit {
    override fun invoke(view: AppCompatTextView) {

    }
}
