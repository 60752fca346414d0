/*
 * Supplies GetArchsBySeriesId use cases to Dagger from a Provider of LibRepository. The create
 * method wraps the provider, get resolves a repository through it, and newInstance does the
 * construction so it can also be used without a provider.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.LibRepository;

import javax.inject.Provider;

public final class GetArchsBySeriesId_Factory implements Factory<GetArchsBySeriesId> {
  private final Provider<LibRepository> libRepositoryProvider;

  public GetArchsBySeriesId_Factory(Provider<LibRepository> libRepositoryProvider) {
    this.libRepositoryProvider = libRepositoryProvider;
  }

  @Override
  public GetArchsBySeriesId get() {
    // Nothing is cached here, so two calls give two separate use case objects.
    return newInstance(libRepositoryProvider.get());
  }

  public static GetArchsBySeriesId_Factory create(Provider<LibRepository> libRepositoryProvider) {
    return new GetArchsBySeriesId_Factory(libRepositoryProvider);
  }

  public static GetArchsBySeriesId newInstance(LibRepository libRepository) {
    return new GetArchsBySeriesId(libRepository);
  }
}
