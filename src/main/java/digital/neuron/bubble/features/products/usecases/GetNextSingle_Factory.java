/*
 * Builds GetNextSingle use cases for Dagger from a Provider of LibRepository. The create method
 * wraps the provider, and get passes the repository it resolves to newInstance, which can also be
 * called with a repository directly.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.LibRepository;

import javax.inject.Provider;

public final class GetNextSingle_Factory implements Factory<GetNextSingle> {
  private final Provider<LibRepository> libRepositoryProvider;

  public GetNextSingle_Factory(Provider<LibRepository> libRepositoryProvider) {
    this.libRepositoryProvider = libRepositoryProvider;
  }

  @Override
  public GetNextSingle get() {
    // A new use case is constructed on every call.
    return newInstance(libRepositoryProvider.get());
  }

  public static GetNextSingle_Factory create(Provider<LibRepository> libRepositoryProvider) {
    return new GetNextSingle_Factory(libRepositoryProvider);
  }

  public static GetNextSingle newInstance(LibRepository libRepository) {
    return new GetNextSingle(libRepository);
  }
}
