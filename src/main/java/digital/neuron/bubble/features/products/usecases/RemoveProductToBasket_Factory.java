/*
 * Builds RemoveProductToBasket use cases for Dagger around a ProductsRepository from the stored
 * Provider. The create method wraps the provider, get resolves the repository, and newInstance
 * constructs the use case, also for callers that already hold a repository.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.ProductsRepository;

import javax.inject.Provider;

public final class RemoveProductToBasket_Factory implements Factory<RemoveProductToBasket> {
  private final Provider<ProductsRepository> productsRepositoryProvider;

  public RemoveProductToBasket_Factory(Provider<ProductsRepository> productsRepositoryProvider) {
    this.productsRepositoryProvider = productsRepositoryProvider;
  }

  @Override
  public RemoveProductToBasket get() {
    // The provider is asked on every call, so each get yields a separate RemoveProductToBasket and
    // none is cached by this factory.
    return newInstance(productsRepositoryProvider.get());
  }

  public static RemoveProductToBasket_Factory create(Provider<ProductsRepository> productsRepositoryProvider) {
    return new RemoveProductToBasket_Factory(productsRepositoryProvider);
  }

  public static RemoveProductToBasket newInstance(ProductsRepository productsRepository) {
    return new RemoveProductToBasket(productsRepository);
  }
}
