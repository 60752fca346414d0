/*
 * Creates MergeProfileUseCase objects for Dagger. Each get() pulls a UserRepository from the
 * provider passed in at construction and gives it to newInstance, which returns a new use case.
 */
package digital.neuron.bubble.features.avatar.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.UserRepository;

import javax.inject.Provider;

public final class MergeProfileUseCase_Factory implements Factory<MergeProfileUseCase> {
  private final Provider<UserRepository> repositoryProvider;

  public MergeProfileUseCase_Factory(Provider<UserRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MergeProfileUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static MergeProfileUseCase_Factory create(Provider<UserRepository> repositoryProvider) {
    return new MergeProfileUseCase_Factory(repositoryProvider);
  }

  /**
   * Usable without Dagger: pass any repository and a new use case wraps it.
   */
  public static MergeProfileUseCase newInstance(UserRepository repository) {
    return new MergeProfileUseCase(repository);
  }
}
