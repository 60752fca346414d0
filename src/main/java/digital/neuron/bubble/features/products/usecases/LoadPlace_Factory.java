/*
 * Supplies LoadPlace use cases to Dagger, each constructed on an OrdersRepository taken from the
 * stored Provider. The create method makes the factory, and get resolves the repository before
 * delegating to newInstance.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.OrdersRepository;

import javax.inject.Provider;

public final class LoadPlace_Factory implements Factory<LoadPlace> {
  private final Provider<OrdersRepository> ordersRepositoryProvider;

  public LoadPlace_Factory(Provider<OrdersRepository> ordersRepositoryProvider) {
    this.ordersRepositoryProvider = ordersRepositoryProvider;
  }

  @Override
  public LoadPlace get() {
    // The provider is consulted on every call, so two get calls give two distinct LoadPlace
    // objects.
    return newInstance(ordersRepositoryProvider.get());
  }

  public static LoadPlace_Factory create(Provider<OrdersRepository> ordersRepositoryProvider) {
    return new LoadPlace_Factory(ordersRepositoryProvider);
  }

  public static LoadPlace newInstance(OrdersRepository ordersRepository) {
    return new LoadPlace(ordersRepository);
  }
}
