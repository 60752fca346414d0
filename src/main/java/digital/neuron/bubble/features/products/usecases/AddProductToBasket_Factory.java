/*
 * Supplies AddProductToBasket to Dagger. get() resolves a ProductsRepository from the stored
 * provider on each call and constructs a new use case through newInstance.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.ProductsRepository;

import javax.inject.Provider;

public final class AddProductToBasket_Factory implements Factory<AddProductToBasket> {
  private final Provider<ProductsRepository> productsRepositoryProvider;

  public AddProductToBasket_Factory(Provider<ProductsRepository> productsRepositoryProvider) {
    this.productsRepositoryProvider = productsRepositoryProvider;
  }

  @Override
  public AddProductToBasket get() {
    return newInstance(productsRepositoryProvider.get());
  }

  /**
   * Keeps the provider unresolved until get() is called.
   */
  public static AddProductToBasket_Factory create(Provider<ProductsRepository> productsRepositoryProvider) {
    return new AddProductToBasket_Factory(productsRepositoryProvider);
  }

  public static AddProductToBasket newInstance(ProductsRepository productsRepository) {
    return new AddProductToBasket(productsRepository);
  }
}
