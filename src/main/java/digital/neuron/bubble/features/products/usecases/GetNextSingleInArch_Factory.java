/*
 * Builds GetNextSingleInArch use cases for Dagger from a Provider of LibRepository. The create
 * method wraps the provider, get resolves a repository through it, and newInstance performs the
 * construction, usable on its own too.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.LibRepository;

import javax.inject.Provider;

public final class GetNextSingleInArch_Factory implements Factory<GetNextSingleInArch> {
  private final Provider<LibRepository> libRepositoryProvider;

  public GetNextSingleInArch_Factory(Provider<LibRepository> libRepositoryProvider) {
    this.libRepositoryProvider = libRepositoryProvider;
  }

  @Override
  public GetNextSingleInArch get() {
    // Each call makes a fresh GetNextSingleInArch; whether the repository itself is shared depends
    // on the provider's binding.
    return newInstance(libRepositoryProvider.get());
  }

  public static GetNextSingleInArch_Factory create(Provider<LibRepository> libRepositoryProvider) {
    return new GetNextSingleInArch_Factory(libRepositoryProvider);
  }

  public static GetNextSingleInArch newInstance(LibRepository libRepository) {
    return new GetNextSingleInArch(libRepository);
  }
}
