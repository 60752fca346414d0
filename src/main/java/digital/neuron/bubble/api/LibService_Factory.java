/*
 * Builds LibService objects for Dagger, pulling two Retrofit instances from their providers on
 * each get() and passing them to the LibService constructor.
 */
package digital.neuron.bubble.api;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LibService_Factory implements Factory<LibService> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Retrofit> fileRetrofitProvider;

  public LibService_Factory(Provider<Retrofit> retrofitProvider,
      Provider<Retrofit> fileRetrofitProvider) {
    this.retrofitProvider = retrofitProvider;
    this.fileRetrofitProvider = fileRetrofitProvider;
  }

  @Override
  public LibService get() {
    // Both arguments share the Retrofit type, so a swap would still compile; retrofitProvider must
    // feed the first parameter and fileRetrofitProvider the second.
    return newInstance(retrofitProvider.get(), fileRetrofitProvider.get());
  }

  public static LibService_Factory create(Provider<Retrofit> retrofitProvider,
      Provider<Retrofit> fileRetrofitProvider) {
    return new LibService_Factory(retrofitProvider, fileRetrofitProvider);
  }

  public static LibService newInstance(Retrofit retrofit, Retrofit fileRetrofit) {
    return new LibService(retrofit, fileRetrofit);
  }
}
