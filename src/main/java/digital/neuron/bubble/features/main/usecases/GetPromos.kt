/*
 * Fetches the home promo items from the products repository as a suspending use case; run ignores
 * its None argument and only calls promos.
 */
package digital.neuron.bubble.features.main.usecases

import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.HomePromoItem
import digital.neuron.bubble.repositories.ProductsRepository
import javax.inject.Inject

class GetPromos @Inject constructor(private val productsRepository: ProductsRepository) : UseCase<List<HomePromoItem>, UseCase.None>() {
    override suspend fun run(params: None) = productsRepository.promos()
}
