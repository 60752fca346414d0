/*
 * Builds an Authenticator from a UserRepository for Dagger. get draws a repository from the held
 * provider on every call and passes it to newInstance, so each get returns a new Authenticator.
 */
package digital.neuron.bubble.features.login;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.UserRepository;

import javax.inject.Provider;

public final class Authenticator_Factory implements Factory<Authenticator> {
  private final Provider<UserRepository> userRepositoryProvider;

  public Authenticator_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public Authenticator get() {
    return newInstance(userRepositoryProvider.get());
  }

  public static Authenticator_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new Authenticator_Factory(userRepositoryProvider);
  }

  /**
   * Lets callers that already hold a repository skip the provider.
   */
  public static Authenticator newInstance(UserRepository userRepository) {
    return new Authenticator(userRepository);
  }
}
