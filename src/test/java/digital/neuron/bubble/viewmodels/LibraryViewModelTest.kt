/*
 * Asks LibraryViewModel.getNext for the single after a given one, within an arch, a book or only
 * the series, and checks which single id or failure comes back.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

class LibraryViewModelTest : AppTest() {

    /**
     * A new view model for each call, so values left from an earlier call cannot end the wait
     * below.
     */
    private fun viewModel() = factory.create(LibraryViewModel::class.java)

    private fun next(single: String, arch: String?, book: String?) = viewModel().run {
        getNext(single, "series-harbor", arch, book)
        // Waits up to 50 × 100 ms, five seconds in all, until either the next single or a failure
        // arrives. After that the loop runs on without waiting.
        for (i in 0 until 50) if (nextSingle.value == null && failure.value == null) settle(100)
        nextSingle.value?.id to failure.value
    }

    @Test
    fun theNextSingleIsChosenInTheArchThenTheBookThenTheSeries() {
        assertEquals("single-harbor-3", next("single-harbor-2", "arch-harbor-1", "book-harbor-1").first)
        // the last of its arch and book has no next there, but the series goes on
        next("single-harbor-3", "arch-harbor-1", "book-harbor-1").let { assertNull(it.first); assertNotNull(it.second) }
        // Without an arch, the book alone still has no single after single-harbor-3, so a failure
        // is expected.
        next("single-harbor-3", null, "book-harbor-1").let { assertNull(it.first); assertNotNull(it.second) }
        // With neither an arch nor a book, the series is searched and gives single-harbor-4.
        assertEquals("single-harbor-4", next("single-harbor-3", null, null).first)
    }
}
