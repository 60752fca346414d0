/*
 * Supplies an OrdersRepository for Dagger by delegating to
 * ApplicationModule.provideOrderRepository with a network data source taken from the provider. The
 * module is fixed when the factory is built, while the data source is fetched and the module
 * method is called again on every get(), so nothing is cached here.
 */
package digital.neuron.bubble.core.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import digital.neuron.bubble.repositories.OrdersRepository;

import javax.inject.Provider;

public final class ApplicationModule_ProvideOrderRepositoryFactory implements Factory<OrdersRepository> {
  private final ApplicationModule module;

  private final Provider<OrdersRepository.Network> dataSourceProvider;

  public ApplicationModule_ProvideOrderRepositoryFactory(ApplicationModule module,
      Provider<OrdersRepository.Network> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public OrdersRepository get() {
    return provideOrderRepository(module, dataSourceProvider.get());
  }

  public static ApplicationModule_ProvideOrderRepositoryFactory create(ApplicationModule module,
      Provider<OrdersRepository.Network> dataSourceProvider) {
    return new ApplicationModule_ProvideOrderRepositoryFactory(module, dataSourceProvider);
  }

  public static OrdersRepository provideOrderRepository(ApplicationModule instance,
      OrdersRepository.Network dataSource) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a
    // missing repository fails here instead of reaching the classes that inject it.
    return Preconditions.checkNotNullFromProvides(instance.provideOrderRepository(dataSource));
  }
}
