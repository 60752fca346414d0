/*
 * Produces GetHeroUseCase objects for Dagger. Each get() call fetches a UserRepository from the
 * provider given to the constructor or create and hands it to newInstance.
 */
package digital.neuron.bubble.features.avatar.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.UserRepository;

import javax.inject.Provider;

public final class GetHeroUseCase_Factory implements Factory<GetHeroUseCase> {
  private final Provider<UserRepository> repositoryProvider;

  public GetHeroUseCase_Factory(Provider<UserRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetHeroUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static GetHeroUseCase_Factory create(Provider<UserRepository> repositoryProvider) {
    return new GetHeroUseCase_Factory(repositoryProvider);
  }

  /**
   * Always constructs a new use case; no instance is cached in this factory.
   */
  public static GetHeroUseCase newInstance(UserRepository repository) {
    return new GetHeroUseCase(repository);
  }
}
