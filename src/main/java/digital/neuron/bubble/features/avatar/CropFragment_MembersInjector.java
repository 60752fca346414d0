/*
 * Sets the two injected fields of a CropFragment: the inherited view-model factory and a
 * Navigator. On each injectMembers call one value is taken from each provider stored at
 * construction. The base-fragment field is written by BaseFragment_MembersInjector and the
 * navigator by this class's own public static helper, which is also usable on its own.
 */
package digital.neuron.bubble.features.avatar;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.core.platform.BaseFragment_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;

import javax.inject.Provider;

public final class CropFragment_MembersInjector implements MembersInjector<CropFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Navigator> navigatorProvider;

  public CropFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<CropFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider) {
    return new CropFragment_MembersInjector(viewModelFactoryProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(CropFragment instance) {
    // A fresh get() on each provider per injection means the fragment receives whatever instance
    // the binding's scope yields at that moment.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  public static void injectNavigator(CropFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
