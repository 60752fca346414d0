/*
 * Supplies UpdatePhone objects to Dagger by storing a UserRepository provider and resolving it on
 * each get(), passing the result to the UpdatePhone constructor.
 */
package digital.neuron.bubble.features.main.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.UserRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UpdatePhone_Factory implements Factory<UpdatePhone> {
  private final Provider<UserRepository> userRepositoryProvider;

  public UpdatePhone_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public UpdatePhone get() {
    return newInstance(userRepositoryProvider.get());
  }

  public static UpdatePhone_Factory create(Provider<UserRepository> userRepositoryProvider) {
    return new UpdatePhone_Factory(userRepositoryProvider);
  }

  // Static builder that takes the repository directly, for use where no provider is involved.
  public static UpdatePhone newInstance(UserRepository userRepository) {
    return new UpdatePhone(userRepository);
  }
}
