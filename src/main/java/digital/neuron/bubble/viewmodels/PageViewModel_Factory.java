/*
 * Supplies PageViewModel instances to Dagger from a single SinglesRepository provider. The
 * provider is resolved on every get() call and passed to newInstance, which calls the
 * PageViewModel constructor.
 */
package digital.neuron.bubble.viewmodels;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.SinglesRepository;

import javax.inject.Provider;

public final class PageViewModel_Factory implements Factory<PageViewModel> {
  private final Provider<SinglesRepository> singlesRepositoryProvider;

  public PageViewModel_Factory(Provider<SinglesRepository> singlesRepositoryProvider) {
    this.singlesRepositoryProvider = singlesRepositoryProvider;
  }

  @Override
  public PageViewModel get() {
    // Each call builds a new PageViewModel, while repeated calls reuse the same stored provider.
    return newInstance(singlesRepositoryProvider.get());
  }

  public static PageViewModel_Factory create(
      Provider<SinglesRepository> singlesRepositoryProvider) {
    return new PageViewModel_Factory(singlesRepositoryProvider);
  }

  public static PageViewModel newInstance(SinglesRepository singlesRepository) {
    return new PageViewModel(singlesRepository);
  }
}
