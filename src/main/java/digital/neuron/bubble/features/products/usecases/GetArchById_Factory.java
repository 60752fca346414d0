/*
 * Supplies GetArchById use cases to Dagger, each built around a LibRepository taken from the held
 * Provider. The create method makes the factory, and get delegates construction to newInstance.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.LibRepository;

import javax.inject.Provider;

public final class GetArchById_Factory implements Factory<GetArchById> {
  private final Provider<LibRepository> libRepositoryProvider;

  public GetArchById_Factory(Provider<LibRepository> libRepositoryProvider) {
    this.libRepositoryProvider = libRepositoryProvider;
  }

  @Override
  public GetArchById get() {
    // Each call builds a new GetArchById, with a repository fetched from the provider at that
    // moment.
    return newInstance(libRepositoryProvider.get());
  }

  public static GetArchById_Factory create(Provider<LibRepository> libRepositoryProvider) {
    return new GetArchById_Factory(libRepositoryProvider);
  }

  public static GetArchById newInstance(LibRepository libRepository) {
    return new GetArchById(libRepository);
  }
}
