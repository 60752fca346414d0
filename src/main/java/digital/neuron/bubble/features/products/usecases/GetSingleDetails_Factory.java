/*
 * Supplies GetSingleDetails use cases to Dagger around a LibRepository from the held Provider. The
 * create method makes the factory, get resolves the repository, and newInstance constructs the use
 * case.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.LibRepository;

import javax.inject.Provider;

public final class GetSingleDetails_Factory implements Factory<GetSingleDetails> {
  private final Provider<LibRepository> libRepositoryProvider;

  public GetSingleDetails_Factory(Provider<LibRepository> libRepositoryProvider) {
    this.libRepositoryProvider = libRepositoryProvider;
  }

  @Override
  public GetSingleDetails get() {
    // Nothing is cached here, so each get returns a separate GetSingleDetails instance.
    return newInstance(libRepositoryProvider.get());
  }

  public static GetSingleDetails_Factory create(Provider<LibRepository> libRepositoryProvider) {
    return new GetSingleDetails_Factory(libRepositoryProvider);
  }

  public static GetSingleDetails newInstance(LibRepository libRepository) {
    return new GetSingleDetails(libRepository);
  }
}
