/*
 * Supplies GetNextSingleInBook use cases to Dagger around a LibRepository resolved from the stored
 * Provider. The create method makes the factory, get fetches the repository, and newInstance
 * builds the use case.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.LibRepository;

import javax.inject.Provider;

public final class GetNextSingleInBook_Factory implements Factory<GetNextSingleInBook> {
  private final Provider<LibRepository> libRepositoryProvider;

  public GetNextSingleInBook_Factory(Provider<LibRepository> libRepositoryProvider) {
    this.libRepositoryProvider = libRepositoryProvider;
  }

  @Override
  public GetNextSingleInBook get() {
    // Nothing is held between calls, so two get calls give two distinct GetNextSingleInBook
    // objects.
    return newInstance(libRepositoryProvider.get());
  }

  public static GetNextSingleInBook_Factory create(Provider<LibRepository> libRepositoryProvider) {
    return new GetNextSingleInBook_Factory(libRepositoryProvider);
  }

  public static GetNextSingleInBook newInstance(LibRepository libRepository) {
    return new GetNextSingleInBook(libRepository);
  }
}
