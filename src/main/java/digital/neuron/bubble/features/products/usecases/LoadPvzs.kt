/*
 * Fetches a list of CdekPvz from the order repository for a city id, a type and a maximum weight,
 * wrapped as a use case yielding either a Failure or that list.
 */
package digital.neuron.bubble.features.products.usecases

import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.data.CdekPvz
import digital.neuron.bubble.repositories.OrdersRepository
import javax.inject.Inject

class LoadPvzs @Inject constructor(
    private val ordersRepository: OrdersRepository
) : UseCase<List<CdekPvz>, LoadPvzs.Params>() {

    data class Params(val cityId: Int, val type: String, val weightMax: Int)

    /**
     * Hands the values over in the order cityId, type, weightMax and returns the result unchanged.
     */
    override suspend fun run(params: Params): Either<Failure, List<CdekPvz>> {
        return ordersRepository.pvzs(
            params.cityId,
            params.type,
            params.weightMax
        )
    }
}
