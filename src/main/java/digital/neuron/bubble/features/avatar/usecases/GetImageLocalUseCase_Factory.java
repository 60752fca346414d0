/*
 * Builds GetImageLocalUseCase objects on demand for Dagger. get() reads one UserRepository from
 * the held provider and forwards it to newInstance, which wraps it in a new use case.
 */
package digital.neuron.bubble.features.avatar.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.UserRepository;

import javax.inject.Provider;

public final class GetImageLocalUseCase_Factory implements Factory<GetImageLocalUseCase> {
  private final Provider<UserRepository> repositoryProvider;

  public GetImageLocalUseCase_Factory(Provider<UserRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetImageLocalUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  /**
   * Equivalent to calling the constructor; the provider is only stored here and is not read until
   * get().
   */
  public static GetImageLocalUseCase_Factory create(Provider<UserRepository> repositoryProvider) {
    return new GetImageLocalUseCase_Factory(repositoryProvider);
  }

  public static GetImageLocalUseCase newInstance(UserRepository repository) {
    return new GetImageLocalUseCase(repository);
  }
}
