package digital.neuron.bubble.core.functional

/**
 * A result that is either a [Left] (by convention the failure) or a [Right] (the value).
 */
sealed class Either<out L, out R> {
    data class Left<out L>(val a: L) : Either<L, Nothing>()
    data class Right<out R>(val b: R) : Either<Nothing, R>()

    /** Calls [fnL] with a Left's value or [fnR] with a Right's, and returns what it returns. */
    fun either(fnL: (L) -> Any, fnR: (R) -> Any): Any =
        when (this) {
            is Left -> fnL(a)
            is Right -> fnR(b)
        }
}
