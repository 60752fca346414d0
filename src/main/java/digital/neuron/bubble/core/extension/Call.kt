/*
 * Runs a Retrofit call synchronously and turns the outcome into an Either. A success body goes
 * through transform, with default standing in for an empty body. A 401 becomes NotAuthError, and
 * other error bodies are parsed as a JSON:API Document into pointer errors or plain errors.
 * Anything thrown on the way is handed to parseError.
 */
package digital.neuron.bubble.core.extension

import com.squareup.moshi.Moshi
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.exception.PointerError
import digital.neuron.bubble.core.exception.Source
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.data.parseError
import moe.banana.jsonapi2.Document
import moe.banana.jsonapi2.Error
import retrofit2.Call

/**
 * Extensions for Call<T>
 */

inline fun <T : Any, R : Any> Call<T>.requestWithErrorsParse(
    moshi: Moshi, crossinline transform: (T) -> R, default: T
): Either<Failure, R> {
    return try {
        // execute blocks the calling thread, so this must not run on the main thread.
        val response = execute()

        when (response.isSuccessful) {
            true -> {
                val body = response.body()
                when (body) {
                    // A successful response with no body passes default to transform.
                    null -> Either.Right(transform(default))
                    else -> Either.Right(transform(body))
                }
            }
            false -> {
                // For 401 the error body is never read, and the failure carries no error details.
                if (response.code() == 401) {
                    Either.Left(Failure.NotAuthError(listOf()))
                } else {
                    val documentAdapter =
                        moshi.adapter(Document::class.java)
                    // The error body can be consumed only once, so it is read a single time
                    val errorText = response.errorBody()?.string().orEmpty()
                    // Text that is not valid JSON makes fromJson throw, so the catch block handles
                    // it rather than the fallback below.
                    val errors = documentAdapter.fromJson(
                        errorText).let { document ->
                        if (document == null || !document.hasError()) {
                            // A Document without errors becomes a single Error that carries the
                            // HTTP status as its code and the raw text as its detail.
                            Error().run {
                                code = response.code().toString()
                                title = "Cannot parse response"
                                detail = errorText
                                listOf(this)
                            }
                        } else {
                            document.errors
                        }
                    }

                    // Only the first error's code decides the branch; when the list was
                    // synthesized, that code is the HTTP status, so an unparsable 422 body also
                    // lands here.
                    if (errors?.firstOrNull()?.code == "422") {
                        val sourceAdapter = moshi.adapter(Source::class.java)

                        Either.Left(Failure.PointerErrors(mutableListOf<PointerError>().apply {
                            errors.forEach {
                                add(
                                    PointerError(
                                        code = it.code, title = it.title,
                                        detail = it.detail,
                                        source = it.source.get(sourceAdapter) as Source,
                                                )
                                           )
                            }
                        }))
                    } else {
                        // Any other status passes the parsed or synthesized list through
                        // unchanged.
                        Either.Left(Failure.Errors(errors))
                    }
                }
            }
        }
    } catch (e: Throwable) {
        // Network failures, parse failures and exceptions thrown by transform all end here.
        e.parseError(moshi)
    }
}
