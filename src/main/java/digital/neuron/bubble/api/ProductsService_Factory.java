/*
 * Builds ProductsService objects for Dagger from a Retrofit and the app's Preferences, asking both
 * providers again on each get().
 */
package digital.neuron.bubble.api;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.Preferences;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ProductsService_Factory implements Factory<ProductsService> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Preferences> preferencesProvider;

  public ProductsService_Factory(Provider<Retrofit> retrofitProvider,
      Provider<Preferences> preferencesProvider) {
    this.retrofitProvider = retrofitProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ProductsService get() {
    // Java evaluates arguments left to right, so the Retrofit provider is asked before the
    // Preferences provider; each call produces a separate ProductsService.
    return newInstance(retrofitProvider.get(), preferencesProvider.get());
  }

  public static ProductsService_Factory create(Provider<Retrofit> retrofitProvider,
      Provider<Preferences> preferencesProvider) {
    return new ProductsService_Factory(retrofitProvider, preferencesProvider);
  }

  /**
   * Static entry point that skips the providers and builds a service directly from dependencies
   * the caller already holds.
   */
  public static ProductsService newInstance(Retrofit retrofit, Preferences preferences) {
    return new ProductsService(retrofit, preferences);
  }
}
