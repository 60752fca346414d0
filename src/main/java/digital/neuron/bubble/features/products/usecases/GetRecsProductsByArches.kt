/*
 * A use case that asks ProductsRepository for recommended products linked to an arches id and
 * returns them as a list.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.repositories.ProductsRepository
import javax.inject.Inject

class GetRecsProductsByArches @Inject constructor(
    private val productsRepository: ProductsRepository
) : UseCase<List<Product>, GetRecsProductsByArches.Params>() {

    /**
     * excludeId defaults to null and is forwarded to the repository as given.
     */
    data class Params(
        val archesId: String,
        val excludeId: String? = null
    )

    public override suspend fun run(params: Params) =
        productsRepository.productsRecsByArch(params.archesId, params.excludeId)
}
