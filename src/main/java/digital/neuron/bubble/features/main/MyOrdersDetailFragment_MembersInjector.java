/*
 * Fills a MyOrdersDetailFragment with its base fragment's view-model factory, a navigator and a
 * content adapter. In this class the providers are taken and used in the order factory, navigator,
 * adapter. A caller of create must pass them in that same order, which differs from some sibling
 * injectors where the adapter comes before the navigator.
 */
package digital.neuron.bubble.features.main;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.adapters.ContentAdapter;
import digital.neuron.bubble.core.platform.BaseFragment_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;

import javax.inject.Provider;

public final class MyOrdersDetailFragment_MembersInjector implements MembersInjector<MyOrdersDetailFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Navigator> navigatorProvider;

  /**
   * Declared after the navigator provider, matching the parameter order of the constructor and of
   * create.
   */
  private final Provider<ContentAdapter> contentAdapterProvider;

  public MyOrdersDetailFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider, Provider<ContentAdapter> contentAdapterProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.contentAdapterProvider = contentAdapterProvider;
  }

  public static MembersInjector<MyOrdersDetailFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider, Provider<ContentAdapter> contentAdapterProvider) {
    return new MyOrdersDetailFragment_MembersInjector(viewModelFactoryProvider, navigatorProvider, contentAdapterProvider);
  }

  @Override
  public void injectMembers(MyOrdersDetailFragment instance) {
    // The inherited factory is set via the base fragment's injector; the navigator and adapter
    // follow through this class's setters.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNavigator(instance, navigatorProvider.get());
    injectContentAdapter(instance, contentAdapterProvider.get());
  }

  public static void injectNavigator(MyOrdersDetailFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  /**
   * Stores the adapter directly and accepts null without complaint.
   */
  public static void injectContentAdapter(MyOrdersDetailFragment instance,
      ContentAdapter contentAdapter) {
    instance.contentAdapter = contentAdapter;
  }
}
