/*
 * Produces PhoneSession objects for Dagger. On every get call the stored provider supplies a
 * repository, and newInstance wraps it in a new PhoneSession, so calls share no instance.
 */
package digital.neuron.bubble.features.login.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.UserRepository;

import javax.inject.Provider;

public final class PhoneSession_Factory implements Factory<PhoneSession> {
  private final Provider<UserRepository> repositoryProvider;

  public PhoneSession_Factory(Provider<UserRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PhoneSession get() {
    return newInstance(repositoryProvider.get());
  }

  public static PhoneSession_Factory create(Provider<UserRepository> repositoryProvider) {
    return new PhoneSession_Factory(repositoryProvider);
  }

  /**
   * Bypasses the provider when a repository is already at hand.
   */
  public static PhoneSession newInstance(UserRepository repository) {
    return new PhoneSession(repository);
  }
}
