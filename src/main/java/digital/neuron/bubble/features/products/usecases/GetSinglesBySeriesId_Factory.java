/*
 * Builds GetSinglesBySeriesId use cases for Dagger from a Provider of LibRepository. The create
 * method wraps the provider, get resolves a repository through it, and newInstance does the
 * construction, also for callers holding a repository.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.LibRepository;

import javax.inject.Provider;

public final class GetSinglesBySeriesId_Factory implements Factory<GetSinglesBySeriesId> {
  private final Provider<LibRepository> libRepositoryProvider;

  public GetSinglesBySeriesId_Factory(Provider<LibRepository> libRepositoryProvider) {
    this.libRepositoryProvider = libRepositoryProvider;
  }

  @Override
  public GetSinglesBySeriesId get() {
    // Every call makes a fresh GetSinglesBySeriesId with the repository the provider yields at
    // that moment.
    return newInstance(libRepositoryProvider.get());
  }

  public static GetSinglesBySeriesId_Factory create(Provider<LibRepository> libRepositoryProvider) {
    return new GetSinglesBySeriesId_Factory(libRepositoryProvider);
  }

  public static GetSinglesBySeriesId newInstance(LibRepository libRepository) {
    return new GetSinglesBySeriesId(libRepository);
  }
}
