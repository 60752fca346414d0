/*
 * Builds GetRecsProductsByArches use cases for Dagger around a ProductsRepository from the held
 * Provider. The create method wraps the provider, get resolves a repository, and newInstance
 * constructs the use case, so a caller with a repository already in hand can skip the factory.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.ProductsRepository;

import javax.inject.Provider;

public final class GetRecsProductsByArches_Factory implements Factory<GetRecsProductsByArches> {
  private final Provider<ProductsRepository> productsRepositoryProvider;

  public GetRecsProductsByArches_Factory(Provider<ProductsRepository> productsRepositoryProvider) {
    this.productsRepositoryProvider = productsRepositoryProvider;
  }

  @Override
  public GetRecsProductsByArches get() {
    // Each call makes a fresh GetRecsProductsByArches; this factory keeps no instance between
    // calls, so callers never share one through it.
    return newInstance(productsRepositoryProvider.get());
  }

  public static GetRecsProductsByArches_Factory create(Provider<ProductsRepository> productsRepositoryProvider) {
    return new GetRecsProductsByArches_Factory(productsRepositoryProvider);
  }

  public static GetRecsProductsByArches newInstance(ProductsRepository productsRepository) {
    return new GetRecsProductsByArches(productsRepository);
  }
}
