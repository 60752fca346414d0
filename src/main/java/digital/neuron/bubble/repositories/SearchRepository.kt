/*
 * Runs product searches and keeps a short list of recent search queries, returning results as
 * Either values with a Failure on the left. The Network implementation checks connectivity and
 * then runs a blocking Retrofit call through the generic request helper, which turns HTTP errors
 * and thrown exceptions into Failure values. Recent queries are stored in Preferences.
 * getRecentQueries both records the query it is given and returns the stored list.
 */
package digital.neuron.bubble.repositories

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.moshi.Moshi
import digital.neuron.bubble.api.ProductsService
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.platform.NetworkHandler
import digital.neuron.bubble.data.ProductsEntity
import digital.neuron.bubble.data.parseError
import javax.inject.Inject
import retrofit2.Call

interface SearchRepository {

    fun getRecentQueries(query: String?): Either<Failure, List<String>>
    fun search(query: String, pageNum: Int, pageSize: Int): Either<Failure, List<ProductsEntity>>

    class Network @Inject constructor(
        private val networkHandler: NetworkHandler,
        private val productsService: ProductsService,
        private val preferences: Preferences,
        private val moshi: Moshi
    ) : SearchRepository {

        // A non-null query is moved to the front, or inserted there and the list cut to five
        // entries; null only reads the list. For example, [a,b,c,d,e] plus f gives [f,a,b,c,d],
        // while adding c gives [c,a,b,d,e].
        override fun getRecentQueries(query: String?): Either<Failure, List<String>> {
            query?.let {
                val queries = preferences.recentQueries.toMutableList()
                if (queries.contains(it)) {
                    queries.remove(it)
                    queries.add(0, it)
                } else {
                    queries.add(0, it)
                    if (queries.size > 5) {
                        queries.removeAt(5)
                    }
                }

                preferences.recentQueries = queries
            }

            return Either.Right(preferences.recentQueries)
        }

        override fun search(
            query: String,
            pageNum: Int,
            pageSize: Int
        ): Either<Failure, List<ProductsEntity>> {
            // Comparing with true means a null connectivity state is treated as offline.
            return if (networkHandler.isConnected == true) {
                request(
                    productsService.search(query, pageNum, pageSize),
                    { it },
                    listOf()
                )
            } else Either.Left(Failure.NetworkConnection())
        }

        // Executes the call synchronously on the calling thread. A successful response with a null
        // body falls back to default before transform is applied.
        private fun <T, R> request(
            call: Call<T>,
            transform: (T) -> R,
            default: T
        ): Either<Failure, R> {
            return try {
                val response = call.execute()
                when (response.isSuccessful) {
                    true -> Either.Right(transform((response.body() ?: default)))
                    false -> {
                        // The error body can only be consumed once
                        val message = response.errorBody()?.string() ?: ""
                        // The error text is also sent to Crashlytics before it is returned as a
                        // ServerError.
                        FirebaseCrashlytics.getInstance().recordException(Throwable(message))
                        Either.Left(Failure.ServerError(message))
                    }
                }
            } catch (exception: Throwable) {
                exception.parseError(moshi)
            }
        }
    }
}
