/*
 * Fetches a single catalog node by its URL through ProductsRepository.catalogUrl, and returns that
 * CatalogNode or a Failure.
 */
package digital.neuron.bubble.features.main.usecases

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.CatalogNode
import digital.neuron.bubble.repositories.ProductsRepository
import javax.inject.Inject

class GetCatalogDetails @Inject constructor(
        private val productsRepository: ProductsRepository
) : UseCase<CatalogNode, GetCatalogDetails.Params>() {
    override suspend fun run(params: Params): Either<Failure, CatalogNode> {
        return productsRepository.catalogUrl(params.catalogUrl)
    }

    /**
     * catalogUrl has no default and goes to the repository exactly as given.
     */
    data class Params(val catalogUrl: String)
}
