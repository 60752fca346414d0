/*
 * Fills the injectable fields of a SearchFragment that already exists. injectMembers takes one
 * value from each of four stored providers and writes it into the fragment. The view-model factory
 * goes through the base-fragment injector, and the navigator and both content adapters are set
 * directly. The static inject methods let a caller set a single field without building a full
 * injector.
 */
package digital.neuron.bubble.features.search;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.adapters.ContentAdapter;
import digital.neuron.bubble.adapters.PagedContentAdapter;
import digital.neuron.bubble.core.platform.BaseFragment_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<ContentAdapter> contentAdapterProvider;

  private final Provider<PagedContentAdapter> pagedContentAdapterProvider;

  /**
   * Only the providers are kept here; no value is fetched until injectMembers runs, so each
   * injection asks every provider again.
   */
  public SearchFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider, Provider<ContentAdapter> contentAdapterProvider,
      Provider<PagedContentAdapter> pagedContentAdapterProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.contentAdapterProvider = contentAdapterProvider;
    this.pagedContentAdapterProvider = pagedContentAdapterProvider;
  }

  public static MembersInjector<SearchFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider, Provider<ContentAdapter> contentAdapterProvider,
      Provider<PagedContentAdapter> pagedContentAdapterProvider) {
    return new SearchFragment_MembersInjector(viewModelFactoryProvider, navigatorProvider, contentAdapterProvider, pagedContentAdapterProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    // The view-model factory field belongs to the base fragment, so its setter there is reused; it
    // runs first, then the three search-specific fields are set in declaration order.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNavigator(instance, navigatorProvider.get());
    injectContentAdapter(instance, contentAdapterProvider.get());
    injectPagedContentAdapter(instance, pagedContentAdapterProvider.get());
  }

  /**
   * Plain field write with no check, so a null navigator is stored as given, and the field must be
   * reachable from this package.
   */
  public static void injectNavigator(SearchFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectContentAdapter(SearchFragment instance,
      ContentAdapter contentAdapter) {
    instance.contentAdapter = contentAdapter;
  }

  public static void injectPagedContentAdapter(SearchFragment instance,
      PagedContentAdapter pagedContentAdapter) {
    instance.pagedContentAdapter = pagedContentAdapter;
  }
}
