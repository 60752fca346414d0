/*
 * Supplies GetProductsByNode use cases to Dagger from a Provider of ProductsRepository. The create
 * method makes the factory, get fetches a repository through the provider, and newInstance, which
 * also works without a provider, constructs the use case from it.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.ProductsRepository;

import javax.inject.Provider;

public final class GetProductsByNode_Factory implements Factory<GetProductsByNode> {
  private final Provider<ProductsRepository> productsRepositoryProvider;

  public GetProductsByNode_Factory(Provider<ProductsRepository> productsRepositoryProvider) {
    this.productsRepositoryProvider = productsRepositoryProvider;
  }

  @Override
  public GetProductsByNode get() {
    // The provider is asked on each call, so every get returns a new GetProductsByNode; whether
    // the repository is shared rests on the provider's binding.
    return newInstance(productsRepositoryProvider.get());
  }

  public static GetProductsByNode_Factory create(Provider<ProductsRepository> productsRepositoryProvider) {
    return new GetProductsByNode_Factory(productsRepositoryProvider);
  }

  public static GetProductsByNode newInstance(ProductsRepository productsRepository) {
    return new GetProductsByNode(productsRepository);
  }
}
