/*
 * Builds GetOrders use cases for Dagger around an OrdersRepository from the stored Provider. The
 * create method wraps the provider, get resolves the repository, and newInstance constructs the
 * use case, also for callers without a provider.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.OrdersRepository;

import javax.inject.Provider;

public final class GetOrders_Factory implements Factory<GetOrders> {
  private final Provider<OrdersRepository> ordersRepositoryProvider;

  public GetOrders_Factory(Provider<OrdersRepository> ordersRepositoryProvider) {
    this.ordersRepositoryProvider = ordersRepositoryProvider;
  }

  @Override
  public GetOrders get() {
    // Each call asks the provider again and returns a new GetOrders object.
    return newInstance(ordersRepositoryProvider.get());
  }

  public static GetOrders_Factory create(Provider<OrdersRepository> ordersRepositoryProvider) {
    return new GetOrders_Factory(ordersRepositoryProvider);
  }

  public static GetOrders newInstance(OrdersRepository ordersRepository) {
    return new GetOrders(ordersRepository);
  }
}
