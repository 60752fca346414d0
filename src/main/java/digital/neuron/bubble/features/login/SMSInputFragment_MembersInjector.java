/*
 * Injects the view-model factory and the navigator into an SMSInputFragment. The two providers
 * come in at construction. injectMembers takes one value from each, routing the factory through
 * the base fragment injector before it writes the navigator itself.
 */
package digital.neuron.bubble.features.login;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.core.platform.BaseFragment_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;

import javax.inject.Provider;

public final class SMSInputFragment_MembersInjector implements MembersInjector<SMSInputFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Navigator> navigatorProvider;

  public SMSInputFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<SMSInputFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider) {
    return new SMSInputFragment_MembersInjector(viewModelFactoryProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(SMSInputFragment instance) {
    // The inherited base-fragment field is filled first.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * Works without an injector instance; the value lands directly in the fragment's field, so that
   * field is not private, and nothing is validated.
   */
  public static void injectNavigator(SMSInputFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
