/*
 * Fetches a Selection from the products repository as a suspending use case, passing the requested
 * type straight through to selection.
 */
package digital.neuron.bubble.features.main.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Selection
import digital.neuron.bubble.repositories.ProductsRepository
import javax.inject.Inject

class GetSelection @Inject constructor(private val productsRepository: ProductsRepository) : UseCase<Selection, GetSelection.Params>() {
    override suspend fun run(params: Params) = productsRepository.selection(params.type)

    /**
     * The type is required and has no default, so each call must name which Selection.TYPE to
     * load.
     */
    data class Params(val type: Selection.TYPE)
}
