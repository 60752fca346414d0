/*
 * Builds GetRecentUseCase objects from a SearchRepository. get asks the stored provider for a
 * repository on every call and passes it to newInstance, which only calls the constructor.
 */
package digital.neuron.bubble.features.search.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.SearchRepository;

import javax.inject.Provider;

public final class GetRecentUseCase_Factory implements Factory<GetRecentUseCase> {
  private final Provider<SearchRepository> repositoryProvider;

  public GetRecentUseCase_Factory(Provider<SearchRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetRecentUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static GetRecentUseCase_Factory create(Provider<SearchRepository> repositoryProvider) {
    return new GetRecentUseCase_Factory(repositoryProvider);
  }

  /**
   * Usable without any provider when the caller already holds a repository.
   */
  public static GetRecentUseCase newInstance(SearchRepository repository) {
    return new GetRecentUseCase(repository);
  }
}
