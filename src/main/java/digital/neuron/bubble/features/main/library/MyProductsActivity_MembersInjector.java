/*
 * Populates a MyProductsActivity with five dependencies, each read from its own Provider stored at
 * construction. injectMembers first passes the view-model factory and locale manager to the
 * base-activity helper. It then uses this class's static setters for the content adapter,
 * navigator and library view model, in that order. Each setter can be called on its own to replace
 * one field.
 */
package digital.neuron.bubble.features.main.library;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.LocaleManager;
import digital.neuron.bubble.adapters.ContentAdapter;
import digital.neuron.bubble.core.platform.BaseActivity_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;
import digital.neuron.bubble.viewmodels.LibraryViewModel;

import javax.inject.Provider;

public final class MyProductsActivity_MembersInjector implements MembersInjector<MyProductsActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<LocaleManager> localeManagerProvider;

  private final Provider<ContentAdapter> contentAdapterProvider;

  private final Provider<Navigator> navigatorProvider;

  /**
   * This holds the library view model, which is the one dependency this injector adds beyond those
   * of the other library activities.
   */
  private final Provider<LibraryViewModel> libViewModelProvider;

  public MyProductsActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider,
      Provider<ContentAdapter> contentAdapterProvider, Provider<Navigator> navigatorProvider,
      Provider<LibraryViewModel> libViewModelProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.localeManagerProvider = localeManagerProvider;
    this.contentAdapterProvider = contentAdapterProvider;
    this.navigatorProvider = navigatorProvider;
    this.libViewModelProvider = libViewModelProvider;
  }

  public static MembersInjector<MyProductsActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<LocaleManager> localeManagerProvider,
      Provider<ContentAdapter> contentAdapterProvider, Provider<Navigator> navigatorProvider,
      Provider<LibraryViewModel> libViewModelProvider) {
    return new MyProductsActivity_MembersInjector(viewModelFactoryProvider, localeManagerProvider, contentAdapterProvider, navigatorProvider, libViewModelProvider);
  }

  @Override
  public void injectMembers(MyProductsActivity instance) {
    // The base fields go first, then the subclass fields. For example, if
    // libViewModelProvider.get() throws, the factory, locale manager, adapter and navigator are
    // already set but libViewModel is not.
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    injectContentAdapter(instance, contentAdapterProvider.get());
    injectNavigator(instance, navigatorProvider.get());
    injectLibViewModel(instance, libViewModelProvider.get());
  }

  public static void injectContentAdapter(MyProductsActivity instance,
      ContentAdapter contentAdapter) {
    instance.contentAdapter = contentAdapter;
  }

  public static void injectNavigator(MyProductsActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  /**
   * A direct assignment to a field that must be reachable from this package. The view model is
   * stored exactly as given, including null.
   */
  public static void injectLibViewModel(MyProductsActivity instance,
      LibraryViewModel libViewModel) {
    instance.libViewModel = libViewModel;
  }
}
