/*
 * Wraps the repository's bitmap-to-bubble-face call as a use case: the Bitmap carried in Params
 * goes straight to the repository, and its Either result, a Failure or a pair of strings, is
 * returned unchanged.
 */
package digital.neuron.bubble.features.avatar.usecases

import android.graphics.Bitmap
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.repositories.UserRepository
import javax.inject.Inject

class BubbleFaceUseCase @Inject constructor(private val repository: UserRepository) : UseCase<Pair<String, String>, BubbleFaceUseCase.Params>() {

    data class Params(val bitmap: Bitmap)

    override suspend fun run(params: Params): Either<Failure, Pair<String, String>> = repository.toBubbleFace(params.bitmap)
}
