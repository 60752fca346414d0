/*
 * Builds AvatarViewModel instances in two stages. get() first pulls five use cases from their
 * providers and passes them to the constructor through newInstance. It then hands the UserService
 * from the sixth provider to AvatarViewModel_MembersInjector, which writes it into the object's
 * userService field. Because that field is filled only after the constructor returns, any
 * AvatarViewModel code that runs during construction sees it unset. create and the public
 * constructor build the same factory, and newInstance lets callers supply ready-made use cases
 * without providers.
 */
package digital.neuron.bubble.viewmodels;

import dagger.internal.Factory;

import digital.neuron.bubble.api.UserService;
import digital.neuron.bubble.features.avatar.usecases.BubbleFaceUseCase;
import digital.neuron.bubble.features.avatar.usecases.GetHeroUseCase;
import digital.neuron.bubble.features.avatar.usecases.GetImageLocalUseCase;
import digital.neuron.bubble.features.avatar.usecases.UpdateAvatarUseCase;
import digital.neuron.bubble.features.avatar.usecases.UploadAvatarUseCase;

import javax.inject.Provider;

public final class AvatarViewModel_Factory implements Factory<AvatarViewModel> {
  /**
   * Supplies GetImageLocalUseCase, the first constructor argument, under the name
   * userMediaUseCase.
   */
  private final Provider<GetImageLocalUseCase> userMediaUseCaseProvider;

  private final Provider<BubbleFaceUseCase> bubbleFaceUseCaseProvider;

  private final Provider<GetHeroUseCase> heroUseCaseProvider;

  private final Provider<UpdateAvatarUseCase> updateAvatarUseCaseProvider;

  private final Provider<UploadAvatarUseCase> uploadAvatarUseCaseProvider;

  /**
   * Not a constructor argument: its value goes into the view model's field after construction, as
   * done in get().
   */
  private final Provider<UserService> userServiceProvider;

  public AvatarViewModel_Factory(Provider<GetImageLocalUseCase> userMediaUseCaseProvider,
      Provider<BubbleFaceUseCase> bubbleFaceUseCaseProvider,
      Provider<GetHeroUseCase> heroUseCaseProvider,
      Provider<UpdateAvatarUseCase> updateAvatarUseCaseProvider,
      Provider<UploadAvatarUseCase> uploadAvatarUseCaseProvider,
      Provider<UserService> userServiceProvider) {
    // Only stores the providers; no dependency is resolved until get() is called.
    this.userMediaUseCaseProvider = userMediaUseCaseProvider;
    this.bubbleFaceUseCaseProvider = bubbleFaceUseCaseProvider;
    this.heroUseCaseProvider = heroUseCaseProvider;
    this.updateAvatarUseCaseProvider = updateAvatarUseCaseProvider;
    this.uploadAvatarUseCaseProvider = uploadAvatarUseCaseProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public AvatarViewModel get() {
    // Each provider is asked once per get() call, left to right. Whether a provider hands back a
    // shared or a fresh object is its own choice, not this factory's.
    AvatarViewModel instance = newInstance(userMediaUseCaseProvider.get(), bubbleFaceUseCaseProvider.get(), heroUseCaseProvider.get(), updateAvatarUseCaseProvider.get(), uploadAvatarUseCaseProvider.get());
    // Has to follow newInstance because the field can only be set on an existing instance; without
    // this line userService stays unassigned.
    AvatarViewModel_MembersInjector.injectUserService(instance, userServiceProvider.get());
    return instance;
  }

  public static AvatarViewModel_Factory create(
      Provider<GetImageLocalUseCase> userMediaUseCaseProvider,
      Provider<BubbleFaceUseCase> bubbleFaceUseCaseProvider,
      Provider<GetHeroUseCase> heroUseCaseProvider,
      Provider<UpdateAvatarUseCase> updateAvatarUseCaseProvider,
      Provider<UploadAvatarUseCase> uploadAvatarUseCaseProvider,
      Provider<UserService> userServiceProvider) {
    return new AvatarViewModel_Factory(userMediaUseCaseProvider, bubbleFaceUseCaseProvider, heroUseCaseProvider, updateAvatarUseCaseProvider, uploadAvatarUseCaseProvider, userServiceProvider);
  }

  public static AvatarViewModel newInstance(GetImageLocalUseCase userMediaUseCase,
      BubbleFaceUseCase bubbleFaceUseCase, GetHeroUseCase heroUseCase,
      UpdateAvatarUseCase updateAvatarUseCase, UploadAvatarUseCase uploadAvatarUseCase) {
    return new AvatarViewModel(userMediaUseCase, bubbleFaceUseCase, heroUseCase, updateAvatarUseCase, uploadAvatarUseCase);
  }
}
