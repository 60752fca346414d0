/*
 * Creates LibraryViewModel instances from twelve providers: eleven use-case objects and a
 * SinglesRepository. The constructor only stores the providers. Each get() resolves all twelve,
 * left to right, and passes them in the same order to the LibraryViewModel constructor through
 * newInstance. The factory holds no view model of its own, so repeated get() calls yield separate
 * view models, while the dependencies inside them are whatever the providers return.
 */
package digital.neuron.bubble.viewmodels;

import dagger.internal.Factory;

import digital.neuron.bubble.features.main.usecases.GetLibSeries;
import digital.neuron.bubble.features.main.usecases.StartLoad;
import digital.neuron.bubble.features.products.usecases.GetArchById;
import digital.neuron.bubble.features.products.usecases.GetArchsBySeriesId;
import digital.neuron.bubble.features.products.usecases.GetBookById;
import digital.neuron.bubble.features.products.usecases.GetBooksBySeriesId;
import digital.neuron.bubble.features.products.usecases.GetNextSingle;
import digital.neuron.bubble.features.products.usecases.GetNextSingleInArch;
import digital.neuron.bubble.features.products.usecases.GetNextSingleInBook;
import digital.neuron.bubble.features.products.usecases.GetSingleDetails;
import digital.neuron.bubble.features.products.usecases.GetSinglesBySeriesId;
import digital.neuron.bubble.repositories.SinglesRepository;

import javax.inject.Provider;

public final class LibraryViewModel_Factory implements Factory<LibraryViewModel> {
  private final Provider<StartLoad> startLoadProvider;

  private final Provider<GetLibSeries> getLibSeriesProvider;

  private final Provider<GetSinglesBySeriesId> getSinglesBySeriesIdProvider;

  private final Provider<GetArchsBySeriesId> getArchsBySeriesIdProvider;

  private final Provider<GetBooksBySeriesId> getBooksBySeriesIdProvider;

  private final Provider<GetArchById> getArchByIdProvider;

  private final Provider<GetBookById> getBookByIdProvider;

  /**
   * Holds GetSingleDetails, passed as the constructor's eighth argument under the name
   * getSingleById.
   */
  private final Provider<GetSingleDetails> getSingleByIdProvider;

  private final Provider<GetNextSingle> getNextSingleProvider;

  private final Provider<GetNextSingleInArch> getNextSingleInArchProvider;

  private final Provider<GetNextSingleInBook> getNextSingleInBookProvider;

  /**
   * The only dependency here that is not a use case; the view model receives the repository
   * itself.
   */
  private final Provider<SinglesRepository> singlesRepositoryProvider;

  /**
   * Takes the twelve providers in the order the LibraryViewModel constructor expects its
   * arguments. Nothing is called or checked at this point.
   */
  public LibraryViewModel_Factory(Provider<StartLoad> startLoadProvider,
      Provider<GetLibSeries> getLibSeriesProvider,
      Provider<GetSinglesBySeriesId> getSinglesBySeriesIdProvider,
      Provider<GetArchsBySeriesId> getArchsBySeriesIdProvider,
      Provider<GetBooksBySeriesId> getBooksBySeriesIdProvider,
      Provider<GetArchById> getArchByIdProvider, Provider<GetBookById> getBookByIdProvider,
      Provider<GetSingleDetails> getSingleByIdProvider,
      Provider<GetNextSingle> getNextSingleProvider,
      Provider<GetNextSingleInArch> getNextSingleInArchProvider,
      Provider<GetNextSingleInBook> getNextSingleInBookProvider,
      Provider<SinglesRepository> singlesRepositoryProvider) {
    this.startLoadProvider = startLoadProvider;
    this.getLibSeriesProvider = getLibSeriesProvider;
    this.getSinglesBySeriesIdProvider = getSinglesBySeriesIdProvider;
    this.getArchsBySeriesIdProvider = getArchsBySeriesIdProvider;
    this.getBooksBySeriesIdProvider = getBooksBySeriesIdProvider;
    this.getArchByIdProvider = getArchByIdProvider;
    this.getBookByIdProvider = getBookByIdProvider;
    this.getSingleByIdProvider = getSingleByIdProvider;
    this.getNextSingleProvider = getNextSingleProvider;
    this.getNextSingleInArchProvider = getNextSingleInArchProvider;
    this.getNextSingleInBookProvider = getNextSingleInBookProvider;
    this.singlesRepositoryProvider = singlesRepositoryProvider;
  }

  @Override
  public LibraryViewModel get() {
    // Every provider is called exactly once per get(). If one throws, construction stops before
    // LibraryViewModel is created, and the objects already obtained in this call are dropped.
    return newInstance(startLoadProvider.get(), getLibSeriesProvider.get(), getSinglesBySeriesIdProvider.get(), getArchsBySeriesIdProvider.get(), getBooksBySeriesIdProvider.get(), getArchByIdProvider.get(), getBookByIdProvider.get(), getSingleByIdProvider.get(), getNextSingleProvider.get(), getNextSingleInArchProvider.get(), getNextSingleInBookProvider.get(), singlesRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor; it passes the providers through in the same order.
   */
  public static LibraryViewModel_Factory create(Provider<StartLoad> startLoadProvider,
      Provider<GetLibSeries> getLibSeriesProvider,
      Provider<GetSinglesBySeriesId> getSinglesBySeriesIdProvider,
      Provider<GetArchsBySeriesId> getArchsBySeriesIdProvider,
      Provider<GetBooksBySeriesId> getBooksBySeriesIdProvider,
      Provider<GetArchById> getArchByIdProvider, Provider<GetBookById> getBookByIdProvider,
      Provider<GetSingleDetails> getSingleByIdProvider,
      Provider<GetNextSingle> getNextSingleProvider,
      Provider<GetNextSingleInArch> getNextSingleInArchProvider,
      Provider<GetNextSingleInBook> getNextSingleInBookProvider,
      Provider<SinglesRepository> singlesRepositoryProvider) {
    return new LibraryViewModel_Factory(startLoadProvider, getLibSeriesProvider, getSinglesBySeriesIdProvider, getArchsBySeriesIdProvider, getBooksBySeriesIdProvider, getArchByIdProvider, getBookByIdProvider, getSingleByIdProvider, getNextSingleProvider, getNextSingleInArchProvider, getNextSingleInBookProvider, singlesRepositoryProvider);
  }

  /**
   * Arguments reach the constructor by position, so this parameter list, the call in get() and
   * LibraryViewModel's constructor must stay in the same order. No argument is null-checked here.
   */
  public static LibraryViewModel newInstance(StartLoad startLoad, GetLibSeries getLibSeries,
      GetSinglesBySeriesId getSinglesBySeriesId, GetArchsBySeriesId getArchsBySeriesId,
      GetBooksBySeriesId getBooksBySeriesId, GetArchById getArchById, GetBookById getBookById,
      GetSingleDetails getSingleById, GetNextSingle getNextSingle,
      GetNextSingleInArch getNextSingleInArch, GetNextSingleInBook getNextSingleInBook,
      SinglesRepository singlesRepository) {
    return new LibraryViewModel(startLoad, getLibSeries, getSinglesBySeriesId, getArchsBySeriesId, getBooksBySeriesId, getArchById, getBookById, getSingleById, getNextSingle, getNextSingleInArch, getNextSingleInBook, singlesRepository);
  }
}
