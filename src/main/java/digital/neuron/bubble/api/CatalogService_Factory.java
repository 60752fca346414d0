/*
 * Builds CatalogService objects for Dagger: each get() pulls a Retrofit from the stored provider
 * and passes it to newInstance(), so every call yields a separate service.
 */
package digital.neuron.bubble.api;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CatalogService_Factory implements Factory<CatalogService> {
  private final Provider<Retrofit> retrofitProvider;

  public CatalogService_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CatalogService get() {
    return newInstance(retrofitProvider.get());
  }

  /**
   * Returns a new factory on each call, because each factory keeps its own provider.
   */
  public static CatalogService_Factory create(Provider<Retrofit> retrofitProvider) {
    return new CatalogService_Factory(retrofitProvider);
  }

  public static CatalogService newInstance(Retrofit retrofit) {
    return new CatalogService(retrofit);
  }
}
