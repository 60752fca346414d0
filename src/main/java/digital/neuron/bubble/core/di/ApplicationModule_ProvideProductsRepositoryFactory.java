/*
 * Supplies a ProductsRepository for Dagger by delegating to
 * ApplicationModule.provideProductsRepository with a network data source taken from the provider.
 * The module instance stays fixed, while the data source is fetched and the module method is
 * called again on every get(), so this factory holds no repository between calls.
 */
package digital.neuron.bubble.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import digital.neuron.bubble.repositories.ProductsRepository;

import javax.inject.Provider;

public final class ApplicationModule_ProvideProductsRepositoryFactory implements Factory<ProductsRepository> {
  private final ApplicationModule module;

  private final Provider<ProductsRepository.Network> dataSourceProvider;

  public ApplicationModule_ProvideProductsRepositoryFactory(ApplicationModule module,
      Provider<ProductsRepository.Network> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public ProductsRepository get() {
    return provideProductsRepository(module, dataSourceProvider.get());
  }

  public static ApplicationModule_ProvideProductsRepositoryFactory create(ApplicationModule module,
      Provider<ProductsRepository.Network> dataSourceProvider) {
    return new ApplicationModule_ProvideProductsRepositoryFactory(module, dataSourceProvider);
  }

  public static ProductsRepository provideProductsRepository(ApplicationModule instance,
      ProductsRepository.Network dataSource) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a
    // missing repository fails at this point instead of reaching the classes that inject it.
    return Preconditions.checkNotNullFromProvides(instance.provideProductsRepository(dataSource));
  }
}
