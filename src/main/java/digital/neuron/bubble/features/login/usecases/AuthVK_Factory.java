/*
 * Creates AuthVK objects on demand. Each get takes a repository from the provider given at
 * construction and wraps it in a new AuthVK through newInstance.
 */
package digital.neuron.bubble.features.login.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.UserRepository;

import javax.inject.Provider;

public final class AuthVK_Factory implements Factory<AuthVK> {
  private final Provider<UserRepository> repositoryProvider;

  public AuthVK_Factory(Provider<UserRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AuthVK get() {
    return newInstance(repositoryProvider.get());
  }

  public static AuthVK_Factory create(Provider<UserRepository> repositoryProvider) {
    return new AuthVK_Factory(repositoryProvider);
  }

  /**
   * Callable without a factory when the repository is already in hand.
   */
  public static AuthVK newInstance(UserRepository repository) {
    return new AuthVK(repository);
  }
}
