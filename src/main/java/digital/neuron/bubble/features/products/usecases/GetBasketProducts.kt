/*
 * Use case that takes no input and reads the Cart from ProductsRepository.productsInBasket.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.Cart
import digital.neuron.bubble.repositories.ProductsRepository
import javax.inject.Inject

class GetBasketProducts @Inject constructor(
        private val productsRepository: ProductsRepository
) : UseCase<Cart, UseCase.None>() {

    /**
     * Returns either a Failure or the Cart straight from the repository; the None argument is
     * never read.
     */
    override suspend fun run(params: UseCase.None): Either<Failure, Cart> = productsRepository.productsInBasket()
}
