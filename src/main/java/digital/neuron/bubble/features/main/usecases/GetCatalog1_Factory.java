/*
 * Hands GetCatalog1 instances to Dagger: the ProductsRepository provider passed to create() or the
 * constructor is stored, then resolved on each get() and fed to newInstance.
 */
package digital.neuron.bubble.features.main.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.ProductsRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetCatalog1_Factory implements Factory<GetCatalog1> {
  private final Provider<ProductsRepository> productsRepositoryProvider;

  public GetCatalog1_Factory(Provider<ProductsRepository> productsRepositoryProvider) {
    this.productsRepositoryProvider = productsRepositoryProvider;
  }

  @Override
  public GetCatalog1 get() {
    // Resolution is deferred to this point, so building the factory does not yet require a
    // ProductsRepository.
    return newInstance(productsRepositoryProvider.get());
  }

  public static GetCatalog1_Factory create(
      Provider<ProductsRepository> productsRepositoryProvider) {
    return new GetCatalog1_Factory(productsRepositoryProvider);
  }

  public static GetCatalog1 newInstance(ProductsRepository productsRepository) {
    return new GetCatalog1(productsRepository);
  }
}
