/*
 * Fills the injectable fields of a WishListPageFragment from four Providers that are stored when
 * the injector is built. injectMembers asks each Provider for one value and writes it into the
 * fragment. The view-model factory goes through the base-fragment helper, and the navigator,
 * content adapter and products view model go through this class's static setters. Those setters
 * can also be called alone to set one field without an injector. The fragment is changed in place
 * and nothing is returned.
 */
package digital.neuron.bubble.features.main;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.adapters.ContentAdapter;
import digital.neuron.bubble.core.platform.BaseFragment_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;
import digital.neuron.bubble.viewmodels.ProductsViewModel;

import javax.inject.Provider;

public final class WishListPageFragment_MembersInjector implements MembersInjector<WishListPageFragment> {
  /**
   * The Providers are only stored here and in the other fields; none is asked for a value until
   * injectMembers runs.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<ContentAdapter> contentAdapterProvider;

  private final Provider<ProductsViewModel> productsViewModelProvider;

  public WishListPageFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider, Provider<ContentAdapter> contentAdapterProvider,
      Provider<ProductsViewModel> productsViewModelProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.contentAdapterProvider = contentAdapterProvider;
    this.productsViewModelProvider = productsViewModelProvider;
  }

  public static MembersInjector<WishListPageFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider, Provider<ContentAdapter> contentAdapterProvider,
      Provider<ProductsViewModel> productsViewModelProvider) {
    // Same as calling the constructor; it gives callers a factory method typed as the
    // MembersInjector interface.
    return new WishListPageFragment_MembersInjector(viewModelFactoryProvider, navigatorProvider, contentAdapterProvider, productsViewModelProvider);
  }

  @Override
  public void injectMembers(WishListPageFragment instance) {
    // The inherited factory field is set before the fragment's own fields. Each get() runs right
    // before its write, so if one Provider throws, the fields set earlier stay assigned and the
    // later ones stay untouched.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNavigator(instance, navigatorProvider.get());
    injectContentAdapter(instance, contentAdapterProvider.get());
    injectProductsViewModel(instance, productsViewModelProvider.get());
  }

  /**
   * Assigns the field directly, so the field must be reachable from this package. Neither argument
   * is checked for null here.
   */
  public static void injectNavigator(WishListPageFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectContentAdapter(WishListPageFragment instance,
      ContentAdapter contentAdapter) {
    instance.contentAdapter = contentAdapter;
  }

  public static void injectProductsViewModel(WishListPageFragment instance,
      ProductsViewModel productsViewModel) {
    instance.productsViewModel = productsViewModel;
  }
}
