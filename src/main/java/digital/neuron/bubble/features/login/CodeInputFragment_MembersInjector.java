/*
 * Sets a CodeInputFragment's injected fields. The providers for the view-model factory and the
 * navigator are held from construction, and injectMembers calls each once. The inherited factory
 * field is written through the base fragment's injector, then the navigator through this class's
 * own static setter.
 */
package digital.neuron.bubble.features.login;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.core.platform.BaseFragment_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;

import javax.inject.Provider;

public final class CodeInputFragment_MembersInjector implements MembersInjector<CodeInputFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Navigator> navigatorProvider;

  public CodeInputFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<CodeInputFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider) {
    return new CodeInputFragment_MembersInjector(viewModelFactoryProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(CodeInputFragment instance) {
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    // Navigator is set after the base fragment's field.
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * Callable without an injector instance; the navigator is stored as given into a field that must
   * be at least package-visible.
   */
  public static void injectNavigator(CodeInputFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
