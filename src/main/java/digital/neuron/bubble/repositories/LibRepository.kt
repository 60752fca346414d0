/*
 * Fetches library data (series, singles, arches, books, and the next single after a given one)
 * through a Retrofit LibService and returns each result as an Either of Failure or mapped domain
 * objects. Each Network method first reads NetworkHandler.isConnected and, if the device is
 * online, passes a Call, a mapping lambda and a fallback body to the shared request helper.
 * request runs the call synchronously on the calling thread, maps a successful body, and sorts
 * 401s, other HTTP errors and thrown exceptions into different Failure kinds.
 */
package digital.neuron.bubble.repositories

import com.google.firebase.crashlytics.FirebaseCrashlytics
import digital.neuron.bubble.api.LibService
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.platform.NetworkHandler
import digital.neuron.bubble.data.Arch
import digital.neuron.bubble.data.BookLib
import digital.neuron.bubble.data.SeriesLib
import digital.neuron.bubble.data.SingleLib
import digital.neuron.bubble.data.SingleLibEntity
import java.net.SocketTimeoutException
import javax.inject.Inject
import retrofit2.Call

/**
 * In the Network implementation every method blocks its calling thread for the whole HTTP round
 * trip, because request uses Call.execute rather than enqueue.
 */
interface LibRepository {
    fun myLibrary(): Either<Failure, List<SeriesLib>>

    fun singlesBySeriesId(id: String): Either<Failure, List<SingleLib>>
    fun archesBySeriesId(id: String): Either<Failure, List<Arch>>
    fun booksBySeriesId(id: String): Either<Failure, List<BookLib>>

    fun archDetails(id: String): Either<Failure, List<SingleLib>>
    fun bookDetails(id: String): Either<Failure, List<SingleLib>>
    fun singleDetails(id: String): Either<Failure, SingleLib>

    fun nextSingle(seriesId: String, singleId: String): Either<Failure, SingleLib>
    fun nextSingleInArch(seriesId: String, singleId: String, archId: String): Either<Failure, SingleLib>
    fun nextSingleInBook(seriesId: String, singleId: String, bookId: String): Either<Failure, SingleLib>

    /**
     * Holds no mutable state beyond its two injected collaborators; each method builds a fresh
     * Call per invocation, so repeated calls never reuse an executed Call.
     */
    class Network @Inject constructor(
        private val networkHandler: NetworkHandler, private val libService: LibService
    ) : LibRepository {

        override fun singlesBySeriesId(id: String): Either<Failure, List<SingleLib>> =
            when (networkHandler.isConnected) {
                // The empty-list fallback means a successful response with no body yields
                // Right(emptyList()) rather than a failure.
                true -> request(libService.singlesBySeriesId(id), { it.map { single -> single.toSingle() } }, listOf())
                // isConnected is nullable, and null is treated the same as false, so an unknown
                // connectivity state fails fast without touching the network.
                false, null -> Either.Left(Failure.NetworkConnection())
            }

        override fun archesBySeriesId(id: String): Either<Failure, List<Arch>> =
            when (networkHandler.isConnected) {
                true -> request(libService.archesBySeriesId(id), { it.map { arch -> arch.toArch() } }, listOf())
                false, null -> Either.Left(Failure.NetworkConnection())
            }

        override fun booksBySeriesId(id: String): Either<Failure, List<BookLib>> =
            when (networkHandler.isConnected) {
                true -> request(libService.booksBySeriesId(id), { it.map { book -> book.toBook() } }, listOf())
                false, null -> Either.Left(Failure.NetworkConnection())
            }

        override fun myLibrary(): Either<Failure, List<SeriesLib>> =
            when (networkHandler.isConnected) {
                // arrayListOf() here behaves like listOf() elsewhere: a missing body maps to an
                // empty result.
                true -> request(libService.series(), { it.map { series -> series.toSeries() } }, arrayListOf())
                false, null -> Either.Left(Failure.NetworkConnection())
            }

        override fun archDetails(id: String): Either<Failure, List<SingleLib>> =
            when (networkHandler.isConnected) {
                true -> request(libService.archById(id), { it.map { single -> single.toSingle() } }, listOf())
                false, null -> Either.Left(Failure.NetworkConnection())
            }

        override fun bookDetails(id: String): Either<Failure, List<SingleLib>> =
            when (networkHandler.isConnected) {
                true -> request(libService.bookById(id), { it.map { single -> single.toSingle() } }, listOf())
                false, null -> Either.Left(Failure.NetworkConnection())
            }

        override fun singleDetails(id: String): Either<Failure, SingleLib> =
            when (networkHandler.isConnected) {
                // SingleLibEntity.empty() stands in for a missing body, so a 2xx with no content
                // still returns Right with whatever that empty entity maps to.
                true -> request(libService.single(id), { it.toSingle() }, SingleLibEntity.empty())
                false, null -> Either.Left(Failure.NetworkConnection())
            }

        override fun nextSingle(seriesId: String, singleId: String): Either<Failure, SingleLib> {
            return when (networkHandler.isConnected) {
                true -> request(
                    libService.nextSingle(seriesId, singleId),
                    { it.toSingle() },
                    SingleLibEntity.empty()
                )
                false, null -> Either.Left(Failure.NetworkConnection())
            }
        }

        override fun nextSingleInArch(
            seriesId: String,
            singleId: String,
            archId: String
        ): Either<Failure, SingleLib> {
            return when (networkHandler.isConnected) {
                true -> request(
                    libService.nextSingleInArch(seriesId, singleId, archId),
                    { it.toSingle() },
                    SingleLibEntity.empty()
                )
                false, null -> Either.Left(Failure.NetworkConnection())
            }
        }

        override fun nextSingleInBook(
            seriesId: String,
            singleId: String,
            bookId: String
        ): Either<Failure, SingleLib> {
            return when (networkHandler.isConnected) {
                true -> request(
                    libService.nextSingleInBook(
                        seriesId,
                        singleId,
                        bookId
                    ),
                    { it.toSingle() },
                    SingleLibEntity.empty()
                )
                false, null -> Either.Left(Failure.NetworkConnection())
            }
        }

        // The default parameter is typed as the raw response type T, not R, so it passes through
        // transform exactly like a real body would.
        private fun <T, R> request(call: Call<T>, transform: (T) -> R, default: T): Either<Failure, R> {
            return try {
                // execute() blocks until the response or an exception arrives, and a Call object
                // can be executed only once.
                val response = call.execute()
                when (response.isSuccessful) {
                    // response.body() is null for bodies the converter leaves empty, such as a
                    // 204, in which case the default is mapped instead.
                    true -> Either.Right(transform((response.body() ?: default)))
                    false -> {
                        // A 401 maps to NotAuthError with an empty list and is not reported to
                        // Crashlytics, unlike other error codes.
                        if (response.code() == 401) {
                            Either.Left(Failure.NotAuthError(emptyList()))
                        } else {
                            // The error body can only be consumed once
                            val errorMessage = response.errorBody()?.string() ?: ""
                            // Any other non-2xx code is reported to Crashlytics; for example a 500
                            // whose body reads "x" is recorded as Throwable("x") and returned as
                            // ServerError("x").
                            FirebaseCrashlytics.getInstance().recordException(Throwable(errorMessage))
                            Either.Left(Failure.ServerError(errorMessage))
                        }
                    }
                }
            } catch (exception: Throwable) {
                exception.printStackTrace()
                // Catching Throwable also covers exceptions thrown by transform and by reading the
                // error body. Only a SocketTimeoutException is reported as NetworkConnection, so a
                // timeout looks the same to callers as being offline.
                if (exception is SocketTimeoutException) {
                    Either.Left(Failure.NetworkConnection())
                } else {
                    // Every other exception becomes ServerError with its message, or "" when the
                    // message is null.
                    Either.Left(Failure.ServerError(exception.message ?: ""))
                }
            }
        }
    }
}
