/*
 * Feeds seven queries through SearchRepository.Network and checks that reading the recent queries
 * gives only the five kept, newest first.
 */
package digital.neuron.bubble.repositories

import com.squareup.moshi.Moshi
import digital.neuron.bubble.AppTest
import digital.neuron.bubble.api.ProductsService
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.platform.NetworkHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit

class SearchRepositoryTest : AppTest() {

    @Test
    fun `the last five queries are kept, newest first, a repeated one moved to the front`() {
        val preferences = Preferences()
        // The service is built against a local base URL. The repository and the service share one
        // Preferences instance.
        val repository = SearchRepository.Network(NetworkHandler(app),
            ProductsService(Retrofit.Builder().baseUrl("http://localhost:18080/").build(), preferences), preferences, Moshi.Builder().build())
        // Trace: after "one" to "six" the kept list is six, five, four, three, two, with "one"
        // dropped. The repeated "three" then moves to the front: three, six, five, four, two.
        listOf("one", "two", "three", "four", "five", "six", "three").forEach { repository.getRecentQueries(it) }
        // Passing null reads the list; the expected value shows that nothing is added for it.
        assertEquals(Either.Right(listOf("three", "six", "five", "four", "two")), repository.getRecentQueries(null))
    }
}
