/*
 * Builds GetBooksBySeriesId use cases for Dagger around a LibRepository from the stored Provider.
 * The create method makes the factory, get resolves the repository, and newInstance constructs the
 * use case, also for direct callers.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.LibRepository;

import javax.inject.Provider;

public final class GetBooksBySeriesId_Factory implements Factory<GetBooksBySeriesId> {
  private final Provider<LibRepository> libRepositoryProvider;

  public GetBooksBySeriesId_Factory(Provider<LibRepository> libRepositoryProvider) {
    this.libRepositoryProvider = libRepositoryProvider;
  }

  @Override
  public GetBooksBySeriesId get() {
    // No instance is kept between calls, so each get returns a separate use case.
    return newInstance(libRepositoryProvider.get());
  }

  public static GetBooksBySeriesId_Factory create(Provider<LibRepository> libRepositoryProvider) {
    return new GetBooksBySeriesId_Factory(libRepositoryProvider);
  }

  public static GetBooksBySeriesId newInstance(LibRepository libRepository) {
    return new GetBooksBySeriesId(libRepository);
  }
}
