/*
 * Fills a MyOrdersFragment with its base fragment's view-model factory, a navigator and a
 * PagedContentAdapter. It uses the paged adapter type rather than the ContentAdapter the other
 * screens here receive. Providers are captured at construction in the order factory, navigator,
 * adapter. They are read only when injectMembers runs.
 */
package digital.neuron.bubble.features.main;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.adapters.PagedContentAdapter;
import digital.neuron.bubble.core.platform.BaseFragment_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;

import javax.inject.Provider;

public final class MyOrdersFragment_MembersInjector implements MembersInjector<MyOrdersFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Navigator> navigatorProvider;

  /**
   * Typed as PagedContentAdapter, so the matching binding must provide that type, not
   * ContentAdapter.
   */
  private final Provider<PagedContentAdapter> pagedContentAdapterProvider;

  public MyOrdersFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider,
      Provider<PagedContentAdapter> pagedContentAdapterProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.pagedContentAdapterProvider = pagedContentAdapterProvider;
  }

  public static MembersInjector<MyOrdersFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider,
      Provider<PagedContentAdapter> pagedContentAdapterProvider) {
    return new MyOrdersFragment_MembersInjector(viewModelFactoryProvider, navigatorProvider, pagedContentAdapterProvider);
  }

  @Override
  public void injectMembers(MyOrdersFragment instance) {
    // The factory field belongs to the base fragment and is therefore set through that class's
    // injector.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNavigator(instance, navigatorProvider.get());
    injectPagedContentAdapter(instance, pagedContentAdapterProvider.get());
  }

  public static void injectNavigator(MyOrdersFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  /**
   * The field is assigned directly and must stay accessible from this package. A null argument is
   * stored as is.
   */
  public static void injectPagedContentAdapter(MyOrdersFragment instance,
      PagedContentAdapter pagedContentAdapter) {
    instance.pagedContentAdapter = pagedContentAdapter;
  }
}
