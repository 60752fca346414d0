/*
 * Creates LoginViewModel instances from fifteen providers for use cases from the login, main and
 * avatar packages. The constructor and create only store the providers. get() asks each one once,
 * left to right in declaration order, and passes the fifteen results to the LoginViewModel
 * constructor through newInstance. No state is kept between calls, so each get() returns a
 * distinct view model, while the use cases it holds depend on what the providers return.
 */
package digital.neuron.bubble.viewmodels;

import dagger.internal.Factory;

import digital.neuron.bubble.features.avatar.usecases.MergeProfileUseCase;
import digital.neuron.bubble.features.avatar.usecases.UpdateProfileUseCase;
import digital.neuron.bubble.features.login.usecases.AuthFB;
import digital.neuron.bubble.features.login.usecases.AuthInst;
import digital.neuron.bubble.features.login.usecases.AuthVK;
import digital.neuron.bubble.features.login.usecases.DeleteUser;
import digital.neuron.bubble.features.login.usecases.EmailLogin;
import digital.neuron.bubble.features.login.usecases.EmailSession;
import digital.neuron.bubble.features.login.usecases.GetUser;
import digital.neuron.bubble.features.login.usecases.Logout;
import digital.neuron.bubble.features.login.usecases.PhoneLogin;
import digital.neuron.bubble.features.login.usecases.PhoneSession;
import digital.neuron.bubble.features.main.usecases.ConfirmEmailUseCase;
import digital.neuron.bubble.features.main.usecases.ConfirmPhone;
import digital.neuron.bubble.features.main.usecases.UpdatePhone;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  /**
   * Field names follow the constructor parameters, not the types: authVkProvider holds AuthVK, and
   * further down userUseCaseProvider holds GetUser.
   */
  private final Provider<AuthVK> authVkProvider;

  private final Provider<AuthFB> authFBProvider;

  private final Provider<AuthInst> authInstProvider;

  private final Provider<PhoneLogin> phoneLoginProvider;

  private final Provider<EmailLogin> emailLoginProvider;

  private final Provider<UpdatePhone> updatePhoneProvider;

  private final Provider<ConfirmPhone> confirmPhoneProvider;

  /**
   * Supplies ConfirmEmailUseCase from the main package, alongside ConfirmPhone and UpdatePhone.
   */
  private final Provider<ConfirmEmailUseCase> confirmEmailUseCaseProvider;

  private final Provider<PhoneSession> phoneSessionProvider;

  private final Provider<EmailSession> emailSessionProvider;

  private final Provider<Logout> logoutProvider;

  /**
   * Supplies GetUser, the twelfth constructor argument, under the name userUseCase.
   */
  private final Provider<GetUser> userUseCaseProvider;

  private final Provider<DeleteUser> deleteUserProvider;

  /**
   * MergeProfileUseCase and UpdateProfileUseCase are imported from the avatar feature package; the
   * other thirteen come from the login and main packages.
   */
  private final Provider<MergeProfileUseCase> mergeProfileUseCaseProvider;

  private final Provider<UpdateProfileUseCase> updateProfileUseCaseProvider;

  /**
   * Stores the providers without calling any, so creating the factory builds no use case.
   */
  public LoginViewModel_Factory(Provider<AuthVK> authVkProvider, Provider<AuthFB> authFBProvider,
      Provider<AuthInst> authInstProvider, Provider<PhoneLogin> phoneLoginProvider,
      Provider<EmailLogin> emailLoginProvider, Provider<UpdatePhone> updatePhoneProvider,
      Provider<ConfirmPhone> confirmPhoneProvider,
      Provider<ConfirmEmailUseCase> confirmEmailUseCaseProvider,
      Provider<PhoneSession> phoneSessionProvider, Provider<EmailSession> emailSessionProvider,
      Provider<Logout> logoutProvider, Provider<GetUser> userUseCaseProvider,
      Provider<DeleteUser> deleteUserProvider,
      Provider<MergeProfileUseCase> mergeProfileUseCaseProvider,
      Provider<UpdateProfileUseCase> updateProfileUseCaseProvider) {
    this.authVkProvider = authVkProvider;
    this.authFBProvider = authFBProvider;
    this.authInstProvider = authInstProvider;
    this.phoneLoginProvider = phoneLoginProvider;
    this.emailLoginProvider = emailLoginProvider;
    this.updatePhoneProvider = updatePhoneProvider;
    this.confirmPhoneProvider = confirmPhoneProvider;
    this.confirmEmailUseCaseProvider = confirmEmailUseCaseProvider;
    this.phoneSessionProvider = phoneSessionProvider;
    this.emailSessionProvider = emailSessionProvider;
    this.logoutProvider = logoutProvider;
    this.userUseCaseProvider = userUseCaseProvider;
    this.deleteUserProvider = deleteUserProvider;
    this.mergeProfileUseCaseProvider = mergeProfileUseCaseProvider;
    this.updateProfileUseCaseProvider = updateProfileUseCaseProvider;
  }

  @Override
  public LoginViewModel get() {
    // All fifteen providers are resolved on every call, whichever of them the view model later
    // uses. If one throws, the exception escapes get() and no LoginViewModel is built.
    return newInstance(authVkProvider.get(), authFBProvider.get(), authInstProvider.get(), phoneLoginProvider.get(), emailLoginProvider.get(), updatePhoneProvider.get(), confirmPhoneProvider.get(), confirmEmailUseCaseProvider.get(), phoneSessionProvider.get(), emailSessionProvider.get(), logoutProvider.get(), userUseCaseProvider.get(), deleteUserProvider.get(), mergeProfileUseCaseProvider.get(), updateProfileUseCaseProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<AuthVK> authVkProvider,
      Provider<AuthFB> authFBProvider, Provider<AuthInst> authInstProvider,
      Provider<PhoneLogin> phoneLoginProvider, Provider<EmailLogin> emailLoginProvider,
      Provider<UpdatePhone> updatePhoneProvider, Provider<ConfirmPhone> confirmPhoneProvider,
      Provider<ConfirmEmailUseCase> confirmEmailUseCaseProvider,
      Provider<PhoneSession> phoneSessionProvider, Provider<EmailSession> emailSessionProvider,
      Provider<Logout> logoutProvider, Provider<GetUser> userUseCaseProvider,
      Provider<DeleteUser> deleteUserProvider,
      Provider<MergeProfileUseCase> mergeProfileUseCaseProvider,
      Provider<UpdateProfileUseCase> updateProfileUseCaseProvider) {
    // Gives the same factory as calling the constructor with these arguments in this order.
    return new LoginViewModel_Factory(authVkProvider, authFBProvider, authInstProvider, phoneLoginProvider, emailLoginProvider, updatePhoneProvider, confirmPhoneProvider, confirmEmailUseCaseProvider, phoneSessionProvider, emailSessionProvider, logoutProvider, userUseCaseProvider, deleteUserProvider, mergeProfileUseCaseProvider, updateProfileUseCaseProvider);
  }

  /**
   * Parameter order matches get() and the LoginViewModel constructor, because the arguments are
   * passed by position. Values go through as given, with no null check here.
   */
  public static LoginViewModel newInstance(AuthVK authVk, AuthFB authFB, AuthInst authInst,
      PhoneLogin phoneLogin, EmailLogin emailLogin, UpdatePhone updatePhone,
      ConfirmPhone confirmPhone, ConfirmEmailUseCase confirmEmailUseCase,
      PhoneSession phoneSession, EmailSession emailSession, Logout logout, GetUser userUseCase,
      DeleteUser deleteUser, MergeProfileUseCase mergeProfileUseCase,
      UpdateProfileUseCase updateProfileUseCase) {
    return new LoginViewModel(authVk, authFB, authInst, phoneLogin, emailLogin, updatePhone, confirmPhone, confirmEmailUseCase, phoneSession, emailSession, logout, userUseCase, deleteUser, mergeProfileUseCase, updateProfileUseCase);
  }
}
