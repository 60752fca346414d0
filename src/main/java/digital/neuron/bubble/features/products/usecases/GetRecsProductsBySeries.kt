/*
 * A use case that asks ProductsRepository for recommended products linked to a series id and
 * returns them as a list.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.repositories.ProductsRepository
import javax.inject.Inject

class GetRecsProductsBySeries @Inject constructor(
    private val productsRepository: ProductsRepository
) : UseCase<List<Product>, GetRecsProductsBySeries.Params>() {

    /**
     * excludeId defaults to null and is forwarded to the repository as given.
     */
    data class Params(
        val seriesId: String,
        val excludeId: String? = null
    )

    public override suspend fun run(params: Params) =
        productsRepository.productsRecsBySeries(params.seriesId, params.excludeId)
}
