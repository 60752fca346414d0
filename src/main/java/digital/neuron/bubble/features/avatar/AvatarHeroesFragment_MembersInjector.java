/*
 * Gives an AvatarHeroesFragment its three injected fields: the view-model factory it inherits from
 * its base fragment, a Navigator and a ContentAdapter. The providers are kept from construction,
 * and each injectMembers call takes one value from each of them and assigns it to the fragment.
 * The inherited field is set through BaseFragment_MembersInjector's static helper, so this class
 * only has setters for the fragment's own two fields.
 */
package digital.neuron.bubble.features.avatar;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.adapters.ContentAdapter;
import digital.neuron.bubble.core.platform.BaseFragment_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;

import javax.inject.Provider;

public final class AvatarHeroesFragment_MembersInjector implements
    MembersInjector<AvatarHeroesFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<ContentAdapter> adaptProvider;

  public AvatarHeroesFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider, Provider<ContentAdapter> adaptProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.adaptProvider = adaptProvider;
  }

  public static MembersInjector<AvatarHeroesFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider, Provider<ContentAdapter> adaptProvider) {
    return new AvatarHeroesFragment_MembersInjector(viewModelFactoryProvider, navigatorProvider, adaptProvider);
  }

  @Override
  public void injectMembers(AvatarHeroesFragment instance) {
    // The inherited factory is set before the fragment's own fields. The base fragment's injector
    // does the write, so the assignment is not repeated in each fragment's injector.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNavigator(instance, navigatorProvider.get());
    injectAdapt(instance, adaptProvider.get());
  }

  public static void injectNavigator(AvatarHeroesFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  /**
   * Writes the given adapter into the fragment's adapt field as is, with no null check, and can be
   * called without going through a provider.
   */
  public static void injectAdapt(AvatarHeroesFragment instance, ContentAdapter adapt) {
    instance.adapt = adapt;
  }
}
