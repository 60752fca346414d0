/*
 * Builds UpdateProfileUseCase for Dagger. Each get() takes a UserRepository from the stored
 * provider and hands it to newInstance, so the provider's scoping decides whether instances share
 * a repository.
 */
package digital.neuron.bubble.features.avatar.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.UserRepository;

import javax.inject.Provider;

public final class UpdateProfileUseCase_Factory implements Factory<UpdateProfileUseCase> {
  private final Provider<UserRepository> repositoryProvider;

  public UpdateProfileUseCase_Factory(Provider<UserRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UpdateProfileUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  /**
   * Wraps a provider without resolving it. Resolution waits until get().
   */
  public static UpdateProfileUseCase_Factory create(Provider<UserRepository> repositoryProvider) {
    return new UpdateProfileUseCase_Factory(repositoryProvider);
  }

  /**
   * Builds directly from an existing repository, bypassing the provider.
   */
  public static UpdateProfileUseCase newInstance(UserRepository repository) {
    return new UpdateProfileUseCase(repository);
  }
}
