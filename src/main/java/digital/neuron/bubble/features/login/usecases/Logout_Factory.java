/*
 * Provides Logout objects to Dagger. get draws a repository from the stored provider each time and
 * passes it to newInstance, which constructs a separate Logout per call.
 */
package digital.neuron.bubble.features.login.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.UserRepository;

import javax.inject.Provider;

public final class Logout_Factory implements Factory<Logout> {
  private final Provider<UserRepository> repositoryProvider;

  public Logout_Factory(Provider<UserRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public Logout get() {
    return newInstance(repositoryProvider.get());
  }

  public static Logout_Factory create(Provider<UserRepository> repositoryProvider) {
    return new Logout_Factory(repositoryProvider);
  }

  /**
   * Callable without a factory instance when the repository is known.
   */
  public static Logout newInstance(UserRepository repository) {
    return new Logout(repository);
  }
}
