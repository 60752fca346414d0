/*
 * Fills a ProfileFragment with its base fragment's view-model factory, a content adapter and a
 * navigator. The providers are stored at construction and used only when injectMembers runs, each
 * read once per call. The static setters let code assign a single field without touching the
 * others.
 */
package digital.neuron.bubble.features.main;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.adapters.ContentAdapter;
import digital.neuron.bubble.core.platform.BaseFragment_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ContentAdapter> contentAdapterProvider;

  private final Provider<Navigator> navigatorProvider;

  public ProfileFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ContentAdapter> contentAdapterProvider, Provider<Navigator> navigatorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.contentAdapterProvider = contentAdapterProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ContentAdapter> contentAdapterProvider, Provider<Navigator> navigatorProvider) {
    return new ProfileFragment_MembersInjector(viewModelFactoryProvider, contentAdapterProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // The factory is set through the base fragment's injector because that field is declared in
    // the parent class.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectContentAdapter(instance, contentAdapterProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * Writes the field directly. It must stay visible in this package, and a null adapter is kept
   * unchanged.
   */
  public static void injectContentAdapter(ProfileFragment instance,
      ContentAdapter contentAdapter) {
    instance.contentAdapter = contentAdapter;
  }

  public static void injectNavigator(ProfileFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
