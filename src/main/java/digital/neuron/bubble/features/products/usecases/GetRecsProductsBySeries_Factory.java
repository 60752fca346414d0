/*
 * Supplies GetRecsProductsBySeries use cases to Dagger, each built on a ProductsRepository taken
 * from the stored Provider. The create method makes the factory, get resolves the repository, and
 * newInstance builds the use case, also for direct callers holding a repository.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.ProductsRepository;

import javax.inject.Provider;

public final class GetRecsProductsBySeries_Factory implements Factory<GetRecsProductsBySeries> {
  private final Provider<ProductsRepository> productsRepositoryProvider;

  public GetRecsProductsBySeries_Factory(Provider<ProductsRepository> productsRepositoryProvider) {
    this.productsRepositoryProvider = productsRepositoryProvider;
  }

  @Override
  public GetRecsProductsBySeries get() {
    // Every get consults the provider again and returns a separate GetRecsProductsBySeries, never
    // a cached object.
    return newInstance(productsRepositoryProvider.get());
  }

  public static GetRecsProductsBySeries_Factory create(Provider<ProductsRepository> productsRepositoryProvider) {
    return new GetRecsProductsBySeries_Factory(productsRepositoryProvider);
  }

  public static GetRecsProductsBySeries newInstance(ProductsRepository productsRepository) {
    return new GetRecsProductsBySeries(productsRepository);
  }
}
