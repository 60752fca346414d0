/*
 * Fills AvatarViewModel's userService field after the object exists. injectMembers takes a
 * UserService from the stored provider, and the static injectUserService does the bare assignment,
 * which AvatarViewModel_Factory.get also calls directly.
 */
package digital.neuron.bubble.viewmodels;

import dagger.MembersInjector;

import digital.neuron.bubble.api.UserService;

import javax.inject.Provider;

public final class AvatarViewModel_MembersInjector implements MembersInjector<AvatarViewModel> {
  private final Provider<UserService> userServiceProvider;

  public AvatarViewModel_MembersInjector(Provider<UserService> userServiceProvider) {
    this.userServiceProvider = userServiceProvider;
  }

  public static MembersInjector<AvatarViewModel> create(
      Provider<UserService> userServiceProvider) {
    return new AvatarViewModel_MembersInjector(userServiceProvider);
  }

  @Override
  public void injectMembers(AvatarViewModel instance) {
    injectUserService(instance, userServiceProvider.get());
  }

  public static void injectUserService(AvatarViewModel instance, UserService userService) {
    // Writes the field directly, so it must stay non-private and visible to this package.
    instance.userService = userService;
  }
}
