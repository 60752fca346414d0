/*
 * Fills a ProfileStaticPageFragment with two values: the base fragment's view-model factory and a
 * navigator. Each comes from a Provider stored at construction. injectMembers reads each provider
 * once, and the values are set in that order.
 */
package digital.neuron.bubble.features.main;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.core.platform.BaseFragment_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;

import javax.inject.Provider;

public final class ProfileStaticPageFragment_MembersInjector implements MembersInjector<ProfileStaticPageFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Navigator> navigatorProvider;

  public ProfileStaticPageFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<ProfileStaticPageFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider) {
    return new ProfileStaticPageFragment_MembersInjector(viewModelFactoryProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(ProfileStaticPageFragment instance) {
    // The factory field belongs to the parent fragment, so its injector performs the assignment.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * Overwrites the navigator field. The value is stored even if null, since nothing checks it.
   */
  public static void injectNavigator(ProfileStaticPageFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
