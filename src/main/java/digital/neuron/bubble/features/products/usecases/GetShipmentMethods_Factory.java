/*
 * Builds GetShipmentMethods use cases for Dagger from a Provider of OrdersRepository. The create
 * method wraps the provider, get resolves a repository through it, and newInstance performs the
 * construction, so it can also be used with a repository obtained elsewhere.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.OrdersRepository;

import javax.inject.Provider;

public final class GetShipmentMethods_Factory implements Factory<GetShipmentMethods> {
  private final Provider<OrdersRepository> ordersRepositoryProvider;

  public GetShipmentMethods_Factory(Provider<OrdersRepository> ordersRepositoryProvider) {
    this.ordersRepositoryProvider = ordersRepositoryProvider;
  }

  @Override
  public GetShipmentMethods get() {
    // A new GetShipmentMethods is made on each call, with whatever repository the provider gives
    // then.
    return newInstance(ordersRepositoryProvider.get());
  }

  public static GetShipmentMethods_Factory create(Provider<OrdersRepository> ordersRepositoryProvider) {
    return new GetShipmentMethods_Factory(ordersRepositoryProvider);
  }

  public static GetShipmentMethods newInstance(OrdersRepository ordersRepository) {
    return new GetShipmentMethods(ordersRepository);
  }
}
