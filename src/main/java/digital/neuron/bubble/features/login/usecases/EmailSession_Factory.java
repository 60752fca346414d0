/*
 * Makes EmailSession objects for Dagger. On each get the held UserRepository provider is asked for
 * a repository, which is passed to newInstance; the result is a new EmailSession per call.
 */
package digital.neuron.bubble.features.login.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.UserRepository;

import javax.inject.Provider;

public final class EmailSession_Factory implements Factory<EmailSession> {
  private final Provider<UserRepository> repositoryProvider;

  public EmailSession_Factory(Provider<UserRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public EmailSession get() {
    return newInstance(repositoryProvider.get());
  }

  public static EmailSession_Factory create(Provider<UserRepository> repositoryProvider) {
    return new EmailSession_Factory(repositoryProvider);
  }

  /**
   * Static constructor route that skips the provider when a repository is already held.
   */
  public static EmailSession newInstance(UserRepository repository) {
    return new EmailSession(repository);
  }
}
