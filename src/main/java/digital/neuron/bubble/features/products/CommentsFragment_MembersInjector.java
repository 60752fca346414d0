/*
 * Fills the fields of a CommentsFragment that already exists, from three providers kept at
 * construction. Each injectMembers call fetches one value per provider. It sets the inherited view
 * model factory through the base fragment's injector, then writes the navigator and the content
 * adapter into this class's own fields, in that order.
 */
package digital.neuron.bubble.features.products;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.adapters.ContentAdapter;
import digital.neuron.bubble.core.platform.BaseFragment_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;

import javax.inject.Provider;

public final class CommentsFragment_MembersInjector implements MembersInjector<CommentsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<ContentAdapter> productAdapterProvider;

  public CommentsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider, Provider<ContentAdapter> productAdapterProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.productAdapterProvider = productAdapterProvider;
  }

  /**
   * Equivalent to the constructor and calls no provider, so dependency creation is deferred to
   * injectMembers.
   */
  public static MembersInjector<CommentsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider, Provider<ContentAdapter> productAdapterProvider) {
    return new CommentsFragment_MembersInjector(viewModelFactoryProvider, navigatorProvider, productAdapterProvider);
  }

  @Override
  public void injectMembers(CommentsFragment instance) {
    // Base-class field first, then own fields; nothing here checks for null, so a null from any
    // provider is stored as is.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNavigator(instance, navigatorProvider.get());
    injectProductAdapter(instance, productAdapterProvider.get());
  }

  public static void injectNavigator(CommentsFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  /**
   * Static so the adapter can be set alone; the direct assignment requires the field to be
   * reachable from this package.
   */
  public static void injectProductAdapter(CommentsFragment instance,
      ContentAdapter productAdapter) {
    instance.productAdapter = productAdapter;
  }
}
