package digital.neuron.bubble.core.exception

import com.squareup.moshi.JsonClass
import moe.banana.jsonapi2.Error

/**
 * Every failure that a repository or use case can hand back in [digital.neuron.bubble.core.functional.Either.Left].
 */
sealed class Failure {
    class NetworkConnection : Failure()
    class ServerError(val text: String?) : Failure()
    class NotAuthError(val errors: List<Error>) : Failure()
    class Errors(val errors: List<Error>) : Failure()
    class PointerErrors(val errors: List<PointerError>) : Failure()
    class PromoCodeFailure(val errors: List<Error>) : Failure()
    class PromoCodeTypeCartFailure : Failure()
    class PaymentFailure : Failure()
    class TheSameDataReq : Failure()
    class InAppPurchmentFailure(val error: Throwable?) : Failure()

    /** The server's plain error body: `{"errors": [{code, title, detail}]}`. */
    @JsonClass(generateAdapter = true)
    class NewServerErrors(val errors: List<NewServerError>) : Failure()
}
