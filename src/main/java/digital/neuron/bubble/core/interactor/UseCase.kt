package digital.neuron.bubble.core.interactor

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * One piece of work: [run] goes off the main thread, and its result is handed to `onResult` on the
 * main thread, where the view models set their LiveData values.
 */
abstract class UseCase<out Type, in Params> {

    abstract suspend fun run(params: Params): Either<Failure, Type>

    operator fun invoke(params: Params, onResult: (Either<Failure, Type>) -> Unit = {}) {
        val job = GlobalScope.async(Dispatchers.IO) { run(params) }
        GlobalScope.launch(Dispatchers.Main) { onResult(job.await()) }
    }

    /** The parameter of a use case that takes none, and the value of a call that returns none. */
    class None
}
