/*
 * Supplies SearchViewModel instances to Dagger from three providers: GetRecentUseCase,
 * GetSelection from the main feature package, and SearchUseCase. The constructor or create stores
 * them. Each get() resolves all three in order and passes them to newInstance, which calls the
 * SearchViewModel constructor.
 */
package digital.neuron.bubble.viewmodels;

import dagger.internal.Factory;

import digital.neuron.bubble.features.main.usecases.GetSelection;
import digital.neuron.bubble.features.search.usecases.GetRecentUseCase;
import digital.neuron.bubble.features.search.usecases.SearchUseCase;

import javax.inject.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<GetRecentUseCase> getRecentUseCaseProvider;

  private final Provider<GetSelection> getSelectionProvider;

  private final Provider<SearchUseCase> searchUseCaseProvider;

  public SearchViewModel_Factory(Provider<GetRecentUseCase> getRecentUseCaseProvider,
      Provider<GetSelection> getSelectionProvider,
      Provider<SearchUseCase> searchUseCaseProvider) {
    this.getRecentUseCaseProvider = getRecentUseCaseProvider;
    this.getSelectionProvider = getSelectionProvider;
    this.searchUseCaseProvider = searchUseCaseProvider;
  }

  @Override
  public SearchViewModel get() {
    // Queries the three providers once each, left to right, and returns a new SearchViewModel per
    // call. No instance is cached in the factory.
    return newInstance(getRecentUseCaseProvider.get(), getSelectionProvider.get(), searchUseCaseProvider.get());
  }

  public static SearchViewModel_Factory create(
      Provider<GetRecentUseCase> getRecentUseCaseProvider,
      Provider<GetSelection> getSelectionProvider,
      Provider<SearchUseCase> searchUseCaseProvider) {
    return new SearchViewModel_Factory(getRecentUseCaseProvider, getSelectionProvider, searchUseCaseProvider);
  }

  public static SearchViewModel newInstance(GetRecentUseCase getRecentUseCase,
      GetSelection getSelectionUseCase, SearchUseCase searchUseCase) {
    return new SearchViewModel(getRecentUseCase, getSelectionUseCase, searchUseCase);
  }
}
