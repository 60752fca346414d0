/*
 * Supplies GetBookById use cases to Dagger from a Provider of LibRepository. The create method
 * wraps the provider, and get passes the resolved repository to newInstance.
 */
package digital.neuron.bubble.features.products.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.LibRepository;

import javax.inject.Provider;

public final class GetBookById_Factory implements Factory<GetBookById> {
  private final Provider<LibRepository> libRepositoryProvider;

  public GetBookById_Factory(Provider<LibRepository> libRepositoryProvider) {
    this.libRepositoryProvider = libRepositoryProvider;
  }

  @Override
  public GetBookById get() {
    // A new GetBookById is made on each call, with whatever repository the provider yields then.
    return newInstance(libRepositoryProvider.get());
  }

  public static GetBookById_Factory create(Provider<LibRepository> libRepositoryProvider) {
    return new GetBookById_Factory(libRepositoryProvider);
  }

  public static GetBookById newInstance(LibRepository libRepository) {
    return new GetBookById(libRepository);
  }
}
