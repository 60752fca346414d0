/*
 * Hands out EmailLogin objects. get pulls a repository from the provider stored at construction
 * and passes it to newInstance, so every call yields a separate EmailLogin.
 */
package digital.neuron.bubble.features.login.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.UserRepository;

import javax.inject.Provider;

public final class EmailLogin_Factory implements Factory<EmailLogin> {
  private final Provider<UserRepository> repositoryProvider;

  public EmailLogin_Factory(Provider<UserRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public EmailLogin get() {
    return newInstance(repositoryProvider.get());
  }

  public static EmailLogin_Factory create(Provider<UserRepository> repositoryProvider) {
    return new EmailLogin_Factory(repositoryProvider);
  }

  /**
   * Lets code that already owns a repository build one without the factory.
   */
  public static EmailLogin newInstance(UserRepository repository) {
    return new EmailLogin(repository);
  }
}
