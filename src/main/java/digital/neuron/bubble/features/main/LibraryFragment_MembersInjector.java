/*
 * Fills a LibraryFragment with three dependencies: the base fragment's view-model factory, a
 * content adapter and a navigator. Each comes from a Provider captured at construction, and each
 * is fetched only inside injectMembers. The two static setters can also be called alone to swap a
 * single field.
 */
package digital.neuron.bubble.features.main;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.adapters.ContentAdapter;
import digital.neuron.bubble.core.platform.BaseFragment_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;

import javax.inject.Provider;

public final class LibraryFragment_MembersInjector implements MembersInjector<LibraryFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ContentAdapter> contentAdapterProvider;

  private final Provider<Navigator> navigatorProvider;

  public LibraryFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ContentAdapter> contentAdapterProvider, Provider<Navigator> navigatorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.contentAdapterProvider = contentAdapterProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<LibraryFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ContentAdapter> contentAdapterProvider, Provider<Navigator> navigatorProvider) {
    return new LibraryFragment_MembersInjector(viewModelFactoryProvider, contentAdapterProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(LibraryFragment instance) {
    // Setting the inherited factory is delegated to the base fragment's injector, since that field
    // is declared in the parent class.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectContentAdapter(instance, contentAdapterProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * Overwrites any adapter already present. A null argument is stored unchanged, because there is
   * no check.
   */
  public static void injectContentAdapter(LibraryFragment instance,
      ContentAdapter contentAdapter) {
    instance.contentAdapter = contentAdapter;
  }

  public static void injectNavigator(LibraryFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
