/*
 * Creates ConfirmPhone objects for Dagger: the stored UserRepository provider is resolved on each
 * get() call and the result handed to the ConfirmPhone constructor.
 */
package digital.neuron.bubble.features.main.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.UserRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConfirmPhone_Factory implements Factory<ConfirmPhone> {
  private final Provider<UserRepository> userRepositoryProvider;

  public ConfirmPhone_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ConfirmPhone get() {
    return newInstance(userRepositoryProvider.get());
  }

  // Only wraps the provider; no repository is requested until get() is called on the returned
  // factory.
  public static ConfirmPhone_Factory create(Provider<UserRepository> userRepositoryProvider) {
    return new ConfirmPhone_Factory(userRepositoryProvider);
  }

  public static ConfirmPhone newInstance(UserRepository userRepository) {
    return new ConfirmPhone(userRepository);
  }
}
