/*
 * Fills a NodeFragment with four dependencies taken from stored providers. The view model factory
 * goes through the base fragment's injector, and the navigator follows. Two separate adapters are
 * then injected: a paged adapter into one field and a plain content adapter into another, so each
 * field gets its own provider and type. Every injectMembers call asks each provider once, in that
 * order.
 */
package digital.neuron.bubble.features.products;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.adapters.ContentAdapter;
import digital.neuron.bubble.adapters.PagedContentAdapter;
import digital.neuron.bubble.core.platform.BaseFragment_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;

import javax.inject.Provider;

public final class NodeFragment_MembersInjector implements MembersInjector<NodeFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Navigator> navigatorProvider;

  /**
   * Paged adapter provider; its type differs from the plain adapter's, so the two cannot be
   * swapped.
   */
  private final Provider<PagedContentAdapter> contentAdapterProvider;

  private final Provider<ContentAdapter> contentAdapterDescProvider;

  public NodeFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider,
      Provider<PagedContentAdapter> contentAdapterProvider,
      Provider<ContentAdapter> contentAdapterDescProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.contentAdapterProvider = contentAdapterProvider;
    this.contentAdapterDescProvider = contentAdapterDescProvider;
  }

  /**
   * Only stores the four providers; no adapter or other dependency is created until injectMembers.
   */
  public static MembersInjector<NodeFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider,
      Provider<PagedContentAdapter> contentAdapterProvider,
      Provider<ContentAdapter> contentAdapterDescProvider) {
    return new NodeFragment_MembersInjector(viewModelFactoryProvider, navigatorProvider, contentAdapterProvider, contentAdapterDescProvider);
  }

  @Override
  public void injectMembers(NodeFragment instance) {
    // Base field first, then own fields; any provider result, null included, is stored without a
    // check, and a second call fetches new values.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNavigator(instance, navigatorProvider.get());
    injectContentAdapter(instance, contentAdapterProvider.get());
    injectContentAdapterDesc(instance, contentAdapterDescProvider.get());
  }

  public static void injectNavigator(NodeFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  /**
   * Static so the paged adapter can be set alone; the direct write needs a non-private field.
   */
  public static void injectContentAdapter(NodeFragment instance,
      PagedContentAdapter contentAdapter) {
    instance.contentAdapter = contentAdapter;
  }

  /**
   * Sets the second, non-paged adapter field; it is kept apart from the paged one above.
   */
  public static void injectContentAdapterDesc(NodeFragment instance,
      ContentAdapter contentAdapterDesc) {
    instance.contentAdapterDesc = contentAdapterDesc;
  }
}
