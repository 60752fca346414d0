/*
 * Builds PhoneLogin objects. The factory keeps a UserRepository provider; each get fetches a
 * repository from it and hands it to newInstance, so every call returns a new PhoneLogin.
 */
package digital.neuron.bubble.features.login.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.UserRepository;

import javax.inject.Provider;

public final class PhoneLogin_Factory implements Factory<PhoneLogin> {
  private final Provider<UserRepository> repositoryProvider;

  public PhoneLogin_Factory(Provider<UserRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PhoneLogin get() {
    return newInstance(repositoryProvider.get());
  }

  public static PhoneLogin_Factory create(Provider<UserRepository> repositoryProvider) {
    return new PhoneLogin_Factory(repositoryProvider);
  }

  /**
   * Static route for callers that already hold a repository.
   */
  public static PhoneLogin newInstance(UserRepository repository) {
    return new PhoneLogin(repository);
  }
}
