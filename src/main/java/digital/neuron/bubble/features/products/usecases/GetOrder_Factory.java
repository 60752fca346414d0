/*
 * Supplies GetOrder use cases to Dagger, each constructed on an OrdersRepository taken from the
 * held Provider. The create method makes the factory, and get resolves the repository before
 * delegating to newInstance.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.OrdersRepository;

import javax.inject.Provider;

public final class GetOrder_Factory implements Factory<GetOrder> {
  private final Provider<OrdersRepository> ordersRepositoryProvider;

  public GetOrder_Factory(Provider<OrdersRepository> ordersRepositoryProvider) {
    this.ordersRepositoryProvider = ordersRepositoryProvider;
  }

  @Override
  public GetOrder get() {
    // No caching happens here, so every get returns a separate GetOrder instance.
    return newInstance(ordersRepositoryProvider.get());
  }

  public static GetOrder_Factory create(Provider<OrdersRepository> ordersRepositoryProvider) {
    return new GetOrder_Factory(ordersRepositoryProvider);
  }

  public static GetOrder newInstance(OrdersRepository ordersRepository) {
    return new GetOrder(ordersRepository);
  }
}
