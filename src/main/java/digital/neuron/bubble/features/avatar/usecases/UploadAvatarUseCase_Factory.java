/*
 * Supplies UploadAvatarUseCase objects to Dagger. Every get() call obtains a UserRepository from
 * the provider held since construction and wraps it in a new use case through newInstance.
 */
package digital.neuron.bubble.features.avatar.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.UserRepository;

import javax.inject.Provider;

public final class UploadAvatarUseCase_Factory implements Factory<UploadAvatarUseCase> {
  private final Provider<UserRepository> repositoryProvider;

  public UploadAvatarUseCase_Factory(Provider<UserRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UploadAvatarUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static UploadAvatarUseCase_Factory create(Provider<UserRepository> repositoryProvider) {
    return new UploadAvatarUseCase_Factory(repositoryProvider);
  }

  /**
   * Public and static, so a use case can be built from an existing repository without any
   * provider.
   */
  public static UploadAvatarUseCase newInstance(UserRepository repository) {
    return new UploadAvatarUseCase(repository);
  }
}
