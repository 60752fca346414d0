/*
 * Builds the coloured action label for a product state by wrapping the matching label producer.
 * Most states pick one producer and one colour. DIGITAL_PURCHASED builds its text through the
 * fragment's lib-link handling.
 */
package digital.neuron.bubble.features.products

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString

import digital.neuron.bubble.core.extension.color
import digital.neuron.bubble.data.Product

import kotlin.jvm.internal.Ref

internal class ProductStateLabel(
    private val state: State,
    private val fragment: ProductFragment,
    private val product: Product
): () -> CharSequence {
    override fun invoke(): CharSequence {
        return when (state) {
            // Only PHYSICAL, DIGITAL and DIGITAL_FREE use Color.WHITE. Every other state except
            // DIGITAL_PURCHASED uses 0x66FFFFFF.
            State.PHYSICAL -> color(Color.WHITE, ProductPriceLabel(product, fragment))
            State.DIGITAL_COMING_SOON -> color(0x66FFFFFF, ProductComingSoonLabel(fragment))
            State.PHYSICAL_COMING_SOON -> color(0x66FFFFFF, ProductComingSoonLabel(fragment))
            State.PHYSICAL_IN_BASKET -> color(0x66FFFFFF, ProductInBasketLabel(fragment))
            State.PHYSICAL_NOT_AVAILABLE -> color(0x66FFFFFF, ProductNotAvailableLabel(fragment))
            State.DIGITAL -> color(Color.WHITE, ProductDigitalLabel(fragment))
            State.DIGITAL_FREE -> color(Color.WHITE, ProductFreeLabel(fragment))
            State.DIGITAL_NOT_AVAILABLE -> color(0x66FFFFFF, ProductDigitalNotAvailableLabel(fragment))
            State.DIGITAL_PURCHASED -> {
                // The lib-link callbacks replace the label through the shared reference
                val label = Ref.ObjectRef<Spannable>()
                // Starting from an empty string leaves the label blank if nothing replaces it.
                label.element = SpannableString.valueOf("")

                fragment.handleLibLink(ProductLibLinkAction(label, fragment)) {
                    ProductLibLinkText(label, fragment).invoke()
                }

                // The value is read once handleLibLink returns, so the returned label holds only
                // replacements made before then.
                label.element
            }
            State.DIGITAL_LOAD_INAPP -> color(0x66FFFFFF, ProductLoadInAppLabel(fragment))
            State.DIGITAL_PROCESSING -> color(0x66FFFFFF, ProductProcessingLabel(fragment))
        }
    }
}
