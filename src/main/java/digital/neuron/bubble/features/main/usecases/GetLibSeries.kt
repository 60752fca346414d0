/*
 * Returns the list of series from the library repository's myLibrary as a suspending use case that
 * takes no input, marked by UseCase.None.
 */
package digital.neuron.bubble.features.main.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.SeriesLib
import digital.neuron.bubble.repositories.LibRepository
import javax.inject.Inject

class GetLibSeries @Inject constructor(private val libRepository: LibRepository) : UseCase<List<SeriesLib>, UseCase.None>() {
    override suspend fun run(params: None) = libRepository.myLibrary()
}
