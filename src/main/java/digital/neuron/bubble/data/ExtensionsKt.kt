/*
 * Turns a throwable whose message holds a server error body into a Left carrying a readable
 * ServerError. The message is first reported to Crashlytics, then parsed with Moshi as
 * NewServerErrors, and the detail of the first error becomes the text. A null message or Moshi, a
 * parse with no detail, and malformed, mismatched or truncated JSON all yield the generic "Server
 * error".
 */
@file:JvmName("ExtensionsKt")

package digital.neuron.bubble.data

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import java.io.EOFException

fun Throwable.parseError(moshi: Moshi?): Either.Left<Failure.ServerError> {
    try {
        if (message != null && moshi != null) {
            FirebaseCrashlytics.getInstance().recordException(Throwable(message))
            val adapter = moshi.adapter(Failure.NewServerErrors::class.java)
            val context = adapter?.fromJson(message ?: "")
            context?.let {
                return Either.Left(
                    Failure.ServerError(
                        it.errors?.firstOrNull()?.detail ?: "Server error"
                    )
                )
            } ?: return Either.Left(Failure.ServerError("Server error"))
        } else {
            return Either.Left(Failure.ServerError("Server error"))
        }
    } catch (jsonError: JsonEncodingException) {
        return Either.Left(Failure.ServerError("Server error"))
    } catch (jsonError: JsonDataException) {
        return Either.Left(Failure.ServerError("Server error"))
    } catch (jsonError: EOFException) {
        return Either.Left(Failure.ServerError("Server error"))
    }
}
