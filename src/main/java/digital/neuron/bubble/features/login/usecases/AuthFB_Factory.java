/*
 * Supplies AuthFB objects to Dagger. The repository provider is held from construction. Every get
 * call draws a repository from it and hands it to newInstance, which constructs a new AuthFB.
 */
package digital.neuron.bubble.features.login.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.UserRepository;

import javax.inject.Provider;

public final class AuthFB_Factory implements Factory<AuthFB> {
  private final Provider<UserRepository> repositoryProvider;

  public AuthFB_Factory(Provider<UserRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AuthFB get() {
    return newInstance(repositoryProvider.get());
  }

  public static AuthFB_Factory create(Provider<UserRepository> repositoryProvider) {
    return new AuthFB_Factory(repositoryProvider);
  }

  /**
   * Lets a caller that already has a repository build one directly.
   */
  public static AuthFB newInstance(UserRepository repository) {
    return new AuthFB(repository);
  }
}
