/*
 * Fetches people (characters and authors) from a remote service and returns each outcome as an
 * Either of Failure or data, never throwing to the caller. Every Network method first checks
 * NetworkHandler.isConnected and treats false or null as offline. Single-page lookups go through
 * the private request helper, which runs the Retrofit call synchronously and converts entities to
 * Person. The getAll methods instead loop over pages themselves, catching errors around the whole
 * loop. Calls block the current thread, so callers must keep them off the main thread.
 */
package digital.neuron.bubble.repositories

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.moshi.Moshi
import digital.neuron.bubble.api.PersonService
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.platform.NetworkHandler
import digital.neuron.bubble.data.CharacterEntity
import digital.neuron.bubble.data.Person
import digital.neuron.bubble.data.parseError
import javax.inject.Inject
import retrofit2.Call

interface PersonRepository {

    /**
     * The include string is passed through to the service unchanged as a comma-separated list of
     * related data to return with the character.
     */
    fun getCharacterDetails(
        id: String,
        include: String = "imageEntity,image,background,skills,series,enemies,enemies.image,enemies.series,friends,friends.image,friends.series"
    ): Either<Failure, Person>

    fun getCharacters(filter: String? = null, pageNumber: Int = 0, pageSize: Int = 10,
                      include: String = "imageEntity"): Either<Failure, List<Person>>

    fun getAuthors(filterName: String? = null, filterRole: String? = null, pageNumber: Int = 0, pageSize: Int = 10,
                   include: String = "imageEntity"): Either<Failure, List<Person>>

    fun getAllCharacters(nodeId: String): Either<Failure, List<Person>>

    fun getAllAuthors(nodeId: String, filter: String? = null): Either<Failure, List<Person>>

    /**
     * Holds no state between calls, so each method is independent and can be called in any order.
     */
    class Network @Inject constructor(
        private val networkHandler: NetworkHandler,
        private val personService: PersonService,
        private val moshi: Moshi
    ) : PersonRepository {

        override fun getCharacterDetails(id: String, include: String): Either<Failure, Person> = when (networkHandler.isConnected) {
            // A missing response body falls back to an all-null CharacterEntity, so a successful
            // call still yields a Person rather than a failure.
            true -> request(personService.getCharacterDetails(id, include), { it.toPerson() },
                CharacterEntity(null, null, null, null, null, null))
            false, null -> Either.Left(Failure.NetworkConnection())
        }

        override fun getCharacters(
            filter: String?,
            pageNumber: Int,
            pageSize: Int,
            include: String
        ): Either<Failure, List<Person>> = when (networkHandler.isConnected) {
            true -> request(
                call = personService.getCharacters(null, filter, pageNumber, pageSize, include),
                transform = { it.map { it.toPerson() } },
                default = listOf()
            )
            false, null -> Either.Left(Failure.NetworkConnection())
        }

        override fun getAuthors(
            filterName: String?,
            filterRole: String?,
            pageNumber: Int,
            pageSize: Int,
            include: String
        ): Either<Failure, List<Person>> = when (networkHandler.isConnected) {
            true -> request(
                call = personService.getAuthors(null, filterName, filterRole, pageNumber, pageSize, include),
                transform = { it.map { it.toPerson() } },
                default = listOf()
            )
            false, null -> Either.Left(Failure.NetworkConnection())
        }

        // Loads pages of 10 until a page comes back short or the request fails
        override fun getAllCharacters(nodeId: String): Either<Failure, List<Person>> = when (networkHandler.isConnected) {
            true -> try {
                var page = 0
                val characters = arrayListOf<Person>()
                do {
                    // Post-increment sends page 0 first. With 23 characters, pages 0 and 1 return
                    // 10 each and page 2 returns 3, so the loop stops after three requests with 23
                    // results. With exactly 20, a fourth request is made and returns 0.
                    val response = personService.getCharacters(nodeId = nodeId, pageNumber = page++, pageSize = 10).execute()
                    val fetchedCharacters =
                        if (response.isSuccessful) (response.body() ?: listOf()).map { it.toPerson() } else listOf()
                    characters.addAll(fetchedCharacters)
                } while (fetchedCharacters.size == 10)
                Either.Right(characters)
            } catch (exception: Throwable) {
                exception.printStackTrace()
                // A thrown exception discards every page already collected and becomes a Left
                // built by parseError.
                exception.parseError(moshi)
            }
            false, null -> Either.Left(Failure.NetworkConnection())
        }

        // Loads pages of 10 until a page comes back short or the request fails
        override fun getAllAuthors(nodeId: String, filter: String?): Either<Failure, List<Person>> = when (networkHandler.isConnected) {
            true -> try {
                var page = 0
                val authors = arrayListOf<Person>()
                do {
                    val response = personService.getAuthors(nodeId = nodeId, filterName = filter, pageNumber = page++, pageSize = 10).execute()
                    val fetchedCharacters =
                        if (response.isSuccessful) (response.body() ?: listOf()).map { it.toPerson() } else listOf()
                    authors.addAll(fetchedCharacters)
                } while (fetchedCharacters.size == 10)
                Either.Right(authors)
            } catch (exception: Throwable) {
                exception.printStackTrace()
                exception.parseError(moshi)
            }
            false, null -> Either.Left(Failure.NetworkConnection())
        }

        // Generic over the wire type T and result type R. The default stands in for a null body so
        // that transform always receives a value.
        private fun <T, R> request(
            call: Call<T>,
            transform: (T) -> R,
            default: T
        ): Either<Failure, R> = try {
            val response = call.execute()
            when (response.isSuccessful) {
                true -> Either.Right(transform((response.body() ?: default)))
                false -> {
                    // Without an error body the message is empty, yet the failure is still
                    // recorded and returned.
                    val errorMessage = response.errorBody()?.string() ?: ""
                    FirebaseCrashlytics.getInstance().recordException(Throwable(errorMessage))
                    Either.Left(Failure.ServerError(errorMessage))
                }
            }
        } catch (exception: Throwable) {
            exception.printStackTrace()
            // Network or parse exceptions are mapped to a Failure by parseError using the shared
            // Moshi instance.
            exception.parseError(moshi)
        }
    }
}
