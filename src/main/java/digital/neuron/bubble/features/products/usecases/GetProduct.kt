/*
 * A use case that loads one Product's details from ProductsRepository, forwarding the caller's id
 * and isEnglishContent flag.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.repositories.ProductsRepository
import javax.inject.Inject

class GetProduct @Inject constructor(
    private val productsRepository: ProductsRepository
) : UseCase<Product, GetProduct.Params>() {

    /**
     * Both fields are required, so every call must state isEnglishContent explicitly.
     */
    data class Params(
        val id: String,
        val isEnglishContent: Boolean
    )

    public override suspend fun run(params: Params) =
        productsRepository.productDetails(params.id, params.isEnglishContent)
}
