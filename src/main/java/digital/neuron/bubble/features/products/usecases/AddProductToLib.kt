/*
 * Adds a Product to the library through ProductsRepository.addProductToLib and returns its Either
 * of Failure or Product without inspecting or mapping it.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.repositories.ProductsRepository
import javax.inject.Inject

class AddProductToLib @Inject constructor(private val productsRepository: ProductsRepository) :
    UseCase<Product, AddProductToLib.Params>() {

    override suspend fun run(params: Params): Either<Failure, Product> {
        return productsRepository.addProductToLib(params.product)
    }

    /**
     * A single-field wrapper; the product goes to the repository as given.
     */
    data class Params(val product: Product)
}
