/*
 * Supplies GetLibSeries objects to Dagger: the held LibRepository provider is resolved on each
 * get() call, and the repository is passed to the GetLibSeries constructor.
 */
package digital.neuron.bubble.features.main.usecases;

import dagger.internal.Factory;

import digital.neuron.bubble.repositories.LibRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetLibSeries_Factory implements Factory<GetLibSeries> {
  private final Provider<LibRepository> libRepositoryProvider;

  public GetLibSeries_Factory(Provider<LibRepository> libRepositoryProvider) {
    this.libRepositoryProvider = libRepositoryProvider;
  }

  @Override
  public GetLibSeries get() {
    return newInstance(libRepositoryProvider.get());
  }

  // Stores the provider only; the LibRepository is first requested when get() runs on the returned
  // factory.
  public static GetLibSeries_Factory create(Provider<LibRepository> libRepositoryProvider) {
    return new GetLibSeries_Factory(libRepositoryProvider);
  }

  public static GetLibSeries newInstance(LibRepository libRepository) {
    return new GetLibSeries(libRepository);
  }
}
