/*
 * Supplies BubbleFaceUseCase instances to Dagger. get() asks the stored UserRepository provider
 * for a repository and passes it to newInstance, which constructs a new use case each time.
 */
package digital.neuron.bubble.features.avatar.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.UserRepository;

import javax.inject.Provider;

public final class BubbleFaceUseCase_Factory implements Factory<BubbleFaceUseCase> {
  private final Provider<UserRepository> repositoryProvider;

  public BubbleFaceUseCase_Factory(Provider<UserRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BubbleFaceUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static BubbleFaceUseCase_Factory create(Provider<UserRepository> repositoryProvider) {
    return new BubbleFaceUseCase_Factory(repositoryProvider);
  }

  /**
   * Static, so a caller that already holds a repository can build the use case without a provider.
   */
  public static BubbleFaceUseCase newInstance(UserRepository repository) {
    return new BubbleFaceUseCase(repository);
  }
}
