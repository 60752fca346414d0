/*
 * Opens the book detail screen with the first series id pair, or two empty strings when none
 * exist.
 */
package digital.neuron.bubble.features.products

import digital.neuron.bubble.data.BookLib

internal class ProductBookOpen(private val fragment: ProductFragment): (BookLib) -> Unit {
    override fun invoke(book: BookLib) {
        val seriesId = book.seriesIds?.firstOrNull() ?: "" to ""
        val (pid, sid) = seriesId

        fragment.activity?.let { activity ->
            fragment.navigator.showBookDetails(activity, book.apply {
                // apply changes the passed book itself, so the fallback cover stays on that
                // object.
                if (cover == null) cover = fragment.product.cover
            }, pid, sid)
        }
    }
}
