/*
 * Hands out UpdateAvatarUseCase instances to Dagger. get() takes a UserRepository from the stored
 * provider on each call and sends it through newInstance to construct a new use case.
 */
package digital.neuron.bubble.features.avatar.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.UserRepository;

import javax.inject.Provider;

public final class UpdateAvatarUseCase_Factory implements Factory<UpdateAvatarUseCase> {
  private final Provider<UserRepository> repositoryProvider;

  public UpdateAvatarUseCase_Factory(Provider<UserRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UpdateAvatarUseCase get() {
    // The repository is fetched per call, so its lifetime follows the provider's binding and not
    // this factory.
    return newInstance(repositoryProvider.get());
  }

  public static UpdateAvatarUseCase_Factory create(Provider<UserRepository> repositoryProvider) {
    return new UpdateAvatarUseCase_Factory(repositoryProvider);
  }

  public static UpdateAvatarUseCase newInstance(UserRepository repository) {
    return new UpdateAvatarUseCase(repository);
  }
}
