/*
 * Builds GetBasketProducts use cases for Dagger around a ProductsRepository resolved from the
 * stored Provider. The create method makes the factory, get fetches the repository, and
 * newInstance, which can also be called on its own, constructs the use case.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.ProductsRepository;

import javax.inject.Provider;

public final class GetBasketProducts_Factory implements Factory<GetBasketProducts> {
  private final Provider<ProductsRepository> productsRepositoryProvider;

  public GetBasketProducts_Factory(Provider<ProductsRepository> productsRepositoryProvider) {
    this.productsRepositoryProvider = productsRepositoryProvider;
  }

  @Override
  public GetBasketProducts get() {
    // Every get call resolves the provider again and returns a fresh GetBasketProducts, so callers
    // never share an instance through this factory.
    return newInstance(productsRepositoryProvider.get());
  }

  public static GetBasketProducts_Factory create(Provider<ProductsRepository> productsRepositoryProvider) {
    return new GetBasketProducts_Factory(productsRepositoryProvider);
  }

  public static GetBasketProducts newInstance(ProductsRepository productsRepository) {
    return new GetBasketProducts(productsRepository);
  }
}
