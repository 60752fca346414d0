/*
 * Creates GetUser objects. Every get asks the repository provider given at construction for a
 * value and wraps it in a new GetUser through newInstance.
 */
package digital.neuron.bubble.features.login.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.UserRepository;

import javax.inject.Provider;

public final class GetUser_Factory implements Factory<GetUser> {
  private final Provider<UserRepository> repositoryProvider;

  public GetUser_Factory(Provider<UserRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetUser get() {
    return newInstance(repositoryProvider.get());
  }

  public static GetUser_Factory create(Provider<UserRepository> repositoryProvider) {
    return new GetUser_Factory(repositoryProvider);
  }

  /**
   * Usable directly by code that already has a repository.
   */
  public static GetUser newInstance(UserRepository repository) {
    return new GetUser(repository);
  }
}
