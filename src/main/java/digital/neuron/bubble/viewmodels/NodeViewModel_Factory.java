/*
 * Builds NodeViewModel instances for Dagger's dependency graph from four use-case providers:
 * products by node, the first catalog, all authors and all characters. The constructor or the
 * static create method stores the providers. Each get() call pulls one instance from every
 * provider and hands them to newInstance, which calls the NodeViewModel constructor directly.
 */
package digital.neuron.bubble.viewmodels;

import dagger.internal.Factory;

import digital.neuron.bubble.features.main.usecases.GetAllAuthors;
import digital.neuron.bubble.features.main.usecases.GetAllCharacters;
import digital.neuron.bubble.features.main.usecases.GetCatalog1;
import digital.neuron.bubble.features.products.usecases.GetProductsByNode;

import javax.inject.Provider;

public final class NodeViewModel_Factory implements Factory<NodeViewModel> {
  private final Provider<GetProductsByNode> getProductsByNodeProvider;

  private final Provider<GetCatalog1> getCatalog1Provider;

  private final Provider<GetAllAuthors> getAllAuthorsProvider;

  private final Provider<GetAllCharacters> getAllCharactersProvider;

  /**
   * Stores the providers without null checks, so a null provider only fails with a
   * NullPointerException when get() first dereferences it.
   */
  public NodeViewModel_Factory(Provider<GetProductsByNode> getProductsByNodeProvider,
      Provider<GetCatalog1> getCatalog1Provider, Provider<GetAllAuthors> getAllAuthorsProvider,
      Provider<GetAllCharacters> getAllCharactersProvider) {
    this.getProductsByNodeProvider = getProductsByNodeProvider;
    this.getCatalog1Provider = getCatalog1Provider;
    this.getAllAuthorsProvider = getAllAuthorsProvider;
    this.getAllCharactersProvider = getAllCharactersProvider;
  }

  @Override
  public NodeViewModel get() {
    // Java evaluates the arguments left to right, so the providers are queried in field order, and
    // a new NodeViewModel is built on every call.
    return newInstance(getProductsByNodeProvider.get(), getCatalog1Provider.get(), getAllAuthorsProvider.get(), getAllCharactersProvider.get());
  }

  public static NodeViewModel_Factory create(
      Provider<GetProductsByNode> getProductsByNodeProvider,
      Provider<GetCatalog1> getCatalog1Provider, Provider<GetAllAuthors> getAllAuthorsProvider,
      Provider<GetAllCharacters> getAllCharactersProvider) {
    return new NodeViewModel_Factory(getProductsByNodeProvider, getCatalog1Provider, getAllAuthorsProvider, getAllCharactersProvider);
  }

  public static NodeViewModel newInstance(GetProductsByNode getProductsByNode,
      GetCatalog1 getCatalog1, GetAllAuthors getAllAuthors, GetAllCharacters getAllCharacters) {
    return new NodeViewModel(getProductsByNode, getCatalog1, getAllAuthors, getAllCharacters);
  }
}
