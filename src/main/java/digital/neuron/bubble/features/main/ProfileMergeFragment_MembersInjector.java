/*
 * Fills a ProfileMergeFragment with the view-model factory held by its base fragment and a
 * navigator. Both come from Providers captured at construction, and each is read once per
 * injectMembers call. No adapter is injected for this screen.
 */
package digital.neuron.bubble.features.main;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import digital.neuron.bubble.core.platform.BaseFragment_MembersInjector;
import digital.neuron.bubble.navigation.Navigator;

import javax.inject.Provider;

public final class ProfileMergeFragment_MembersInjector implements MembersInjector<ProfileMergeFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Navigator> navigatorProvider;

  public ProfileMergeFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<ProfileMergeFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider) {
    return new ProfileMergeFragment_MembersInjector(viewModelFactoryProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(ProfileMergeFragment instance) {
    // The inherited factory goes through the base fragment's injector; only the navigator is set
    // by this class.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * Direct assignment with no check, so a null navigator is stored as given.
   */
  public static void injectNavigator(ProfileMergeFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
