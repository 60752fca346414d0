/*
 * Sets the two injected fields of a FinalPageFragment: the view-model factory inherited from the
 * base fragment and a Navigator. injectMembers reads one value from each stored provider per call,
 * writing the inherited field through BaseFragment_MembersInjector and the navigator through the
 * static helper below.
 */
package digital.neuron.bubble.features.comics;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.core.platform.BaseFragment_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;

import javax.inject.Provider;

public final class FinalPageFragment_MembersInjector implements MembersInjector<FinalPageFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Navigator> navigatorProvider;

  public FinalPageFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<FinalPageFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider) {
    return new FinalPageFragment_MembersInjector(viewModelFactoryProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(FinalPageFragment instance) {
    // The providers are read only here, so constructing the injector does not build any
    // dependency.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * Public and static, so the navigator can be set on a fragment directly without going through a
   * provider.
   */
  public static void injectNavigator(FinalPageFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
