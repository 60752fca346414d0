/*
 * Builds LoadPvzs use cases for Dagger around an OrdersRepository from the held Provider. The
 * create method wraps the provider, get resolves the repository, and newInstance constructs the
 * use case, also when called directly.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.OrdersRepository;

import javax.inject.Provider;

public final class LoadPvzs_Factory implements Factory<LoadPvzs> {
  private final Provider<OrdersRepository> ordersRepositoryProvider;

  public LoadPvzs_Factory(Provider<OrdersRepository> ordersRepositoryProvider) {
    this.ordersRepositoryProvider = ordersRepositoryProvider;
  }

  @Override
  public LoadPvzs get() {
    // No instance is kept between calls; each get returns a new LoadPvzs.
    return newInstance(ordersRepositoryProvider.get());
  }

  public static LoadPvzs_Factory create(Provider<OrdersRepository> ordersRepositoryProvider) {
    return new LoadPvzs_Factory(ordersRepositoryProvider);
  }

  public static LoadPvzs newInstance(OrdersRepository ordersRepository) {
    return new LoadPvzs(ordersRepository);
  }
}
