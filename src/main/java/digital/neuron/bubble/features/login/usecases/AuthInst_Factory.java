/*
 * Produces AuthInst objects for Dagger. get asks the stored UserRepository provider for a value
 * each time and passes it to newInstance, so no AuthInst is reused between calls.
 */
package digital.neuron.bubble.features.login.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.UserRepository;

import javax.inject.Provider;

public final class AuthInst_Factory implements Factory<AuthInst> {
  private final Provider<UserRepository> repositoryProvider;

  public AuthInst_Factory(Provider<UserRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AuthInst get() {
    return newInstance(repositoryProvider.get());
  }

  public static AuthInst_Factory create(Provider<UserRepository> repositoryProvider) {
    return new AuthInst_Factory(repositoryProvider);
  }

  /**
   * Static path for callers holding a repository already.
   */
  public static AuthInst newInstance(UserRepository repository) {
    return new AuthInst(repository);
  }
}
