/*
 * Opens the library by sending an ACTION_VIEW intent for the library URI, if the fragment has a
 * context.
 */
package digital.neuron.bubble.features.products

import android.content.Intent
import android.net.Uri

internal class ProductLibraryOpen(private val fragment: ProductFragment) : () -> Unit {
    override fun invoke() {
        fragment.context?.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("app://bubble/library"))
        )
    }
}
