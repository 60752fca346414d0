/*
 * Supplies ConfirmEmailUseCase objects to Dagger by holding a UserRepository provider. Each get()
 * resolves that provider and passes the repository to the constructor through newInstance.
 */
package digital.neuron.bubble.features.main.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.UserRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConfirmEmailUseCase_Factory implements Factory<ConfirmEmailUseCase> {
  private final Provider<UserRepository> userRepositoryProvider;

  public ConfirmEmailUseCase_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ConfirmEmailUseCase get() {
    return newInstance(userRepositoryProvider.get());
  }

  public static ConfirmEmailUseCase_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new ConfirmEmailUseCase_Factory(userRepositoryProvider);
  }

  // Lets callers that already have a UserRepository build the use case directly, without going
  // through a provider.
  public static ConfirmEmailUseCase newInstance(UserRepository userRepository) {
    return new ConfirmEmailUseCase(userRepository);
  }
}
