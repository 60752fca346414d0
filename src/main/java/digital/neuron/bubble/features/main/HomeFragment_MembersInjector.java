/*
 * Fills a HomeFragment with the view-model factory held by its base fragment, a content adapter
 * and a navigator. create and the constructor only capture the three providers; nothing is fetched
 * from them then. Values are pulled when injectMembers runs, one get per provider per call.
 */
package digital.neuron.bubble.features.main;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.adapters.ContentAdapter;
import digital.neuron.bubble.core.platform.BaseFragment_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ContentAdapter> contentAdapterProvider;

  private final Provider<Navigator> navigatorProvider;

  public HomeFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ContentAdapter> contentAdapterProvider, Provider<Navigator> navigatorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.contentAdapterProvider = contentAdapterProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ContentAdapter> contentAdapterProvider, Provider<Navigator> navigatorProvider) {
    return new HomeFragment_MembersInjector(viewModelFactoryProvider, contentAdapterProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // The factory goes through the base fragment's injector because that field belongs to the
    // parent class, not to HomeFragment.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectContentAdapter(instance, contentAdapterProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * Assigns the field directly with no check, so a null adapter is kept. The field must remain
   * accessible from this package for the assignment to compile.
   */
  public static void injectContentAdapter(HomeFragment instance, ContentAdapter contentAdapter) {
    instance.contentAdapter = contentAdapter;
  }

  public static void injectNavigator(HomeFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
