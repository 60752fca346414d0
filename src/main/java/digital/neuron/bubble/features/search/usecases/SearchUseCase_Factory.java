/*
 * Supplies SearchUseCase instances to Dagger, each built on a SearchRepository taken from the held
 * Provider. The create method makes the factory, get resolves the repository, and newInstance
 * constructs the use case, usable without a provider too.
 */
package digital.neuron.bubble.features.search.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.SearchRepository;

import javax.inject.Provider;

public final class SearchUseCase_Factory implements Factory<SearchUseCase> {
  private final Provider<SearchRepository> repositoryProvider;

  public SearchUseCase_Factory(Provider<SearchRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SearchUseCase get() {
    // Every call returns a new SearchUseCase; nothing is cached between calls.
    return newInstance(repositoryProvider.get());
  }

  public static SearchUseCase_Factory create(Provider<SearchRepository> repositoryProvider) {
    return new SearchUseCase_Factory(repositoryProvider);
  }

  public static SearchUseCase newInstance(SearchRepository repository) {
    return new SearchUseCase(repository);
  }
}
