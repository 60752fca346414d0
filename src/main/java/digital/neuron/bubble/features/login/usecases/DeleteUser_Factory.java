/*
 * Builds DeleteUser objects for Dagger. The factory keeps a UserRepository provider; each get call
 * fetches a repository from it and passes it to newInstance, which returns a new DeleteUser every
 * time.
 */
package digital.neuron.bubble.features.login.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.UserRepository;

import javax.inject.Provider;

public final class DeleteUser_Factory implements Factory<DeleteUser> {
  private final Provider<UserRepository> repositoryProvider;

  public DeleteUser_Factory(Provider<UserRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DeleteUser get() {
    return newInstance(repositoryProvider.get());
  }

  public static DeleteUser_Factory create(Provider<UserRepository> repositoryProvider) {
    return new DeleteUser_Factory(repositoryProvider);
  }

  /**
   * Bypasses the provider when a repository is already available.
   */
  public static DeleteUser newInstance(UserRepository repository) {
    return new DeleteUser(repository);
  }
}
