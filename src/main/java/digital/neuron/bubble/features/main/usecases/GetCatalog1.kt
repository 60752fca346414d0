/*
 * Loads catalog nodes from ProductsRepository.catalog1, optionally limited to the given sections,
 * and returns the list or a Failure.
 */
package digital.neuron.bubble.features.main.usecases

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.CatalogNode
import digital.neuron.bubble.data.SECTION
import digital.neuron.bubble.repositories.ProductsRepository
import javax.inject.Inject

class GetCatalog1 @Inject constructor(
    private val productsRepository: ProductsRepository
) : UseCase<List<CatalogNode>, GetCatalog1.Params>() {
    override suspend fun run(params: Params): Either<Failure, List<CatalogNode>> {
        return productsRepository.catalog1(params.sections)
    }

    /**
     * sections defaults to null and is forwarded unchanged, so catalog1 decides how a null or
     * empty list is handled.
     */
    data class Params(val sections: List<SECTION>? = null)
}
