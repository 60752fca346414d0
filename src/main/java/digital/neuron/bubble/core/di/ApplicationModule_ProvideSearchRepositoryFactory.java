/*
 * Supplies a SearchRepository. It takes a SearchRepository.Network data source from its provider
 * and passes it to the module's provideSearchRepository method. A null result is rejected with a
 * NullPointerException rather than returned.
 */
package digital.neuron.bubble.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import digital.neuron.bubble.repositories.SearchRepository;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSearchRepositoryFactory implements Factory<SearchRepository> {
  private final ApplicationModule module;

  private final Provider<SearchRepository.Network> dataSourceProvider;

  public ApplicationModule_ProvideSearchRepositoryFactory(ApplicationModule module,
      Provider<SearchRepository.Network> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public SearchRepository get() {
    // The Network data source is fetched anew on each call. Whether it, or the repository built
    // from it, is a single shared object depends on the provider's scope, not on this class.
    return provideSearchRepository(module, dataSourceProvider.get());
  }

  public static ApplicationModule_ProvideSearchRepositoryFactory create(ApplicationModule module,
      Provider<SearchRepository.Network> dataSourceProvider) {
    return new ApplicationModule_ProvideSearchRepositoryFactory(module, dataSourceProvider);
  }

  public static SearchRepository provideSearchRepository(ApplicationModule instance,
      SearchRepository.Network dataSource) {
    return Preconditions.checkNotNullFromProvides(instance.provideSearchRepository(dataSource));
  }
}
