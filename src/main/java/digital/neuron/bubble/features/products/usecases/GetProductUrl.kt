/*
 * Returns one Product for a product key by passing Params.productKey unchanged to
 * ProductsRepository.productDetailsUrl; run does no checks and adds no mapping of its own.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.repositories.ProductsRepository
import javax.inject.Inject

class GetProductUrl @Inject constructor(private val productsRepository: ProductsRepository) : UseCase<Product, GetProductUrl.Params>() {

    override suspend fun run(params: Params) = productsRepository.productDetailsUrl(params.productKey)

    data class Params(val productKey: String)
}
