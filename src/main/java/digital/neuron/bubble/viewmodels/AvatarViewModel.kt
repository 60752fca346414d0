/*
 * Backs an avatar screen: it loads lists of user media, either local images or remote heroes, into
 * `content` and keeps a selected item in `current`. Face processing, avatar update and upload each
 * post PROCESSING to `status` first. The use case's result then goes to a handler that stores a
 * string and posts IDLE, DONE or DONE_UPLOAD, or to handleFailure2, which posts ERROR. The string
 * fields are plain properties set before the post, so observers should read them after the status
 * change.
 */
package digital.neuron.bubble.viewmodels

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import digital.neuron.bubble.api.UserService
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.core.platform.BaseViewModel
import digital.neuron.bubble.features.avatar.data.UserMedia
import digital.neuron.bubble.features.avatar.usecases.BubbleFaceUseCase
import digital.neuron.bubble.features.avatar.usecases.GetHeroUseCase
import digital.neuron.bubble.features.avatar.usecases.GetImageLocalUseCase
import digital.neuron.bubble.features.avatar.usecases.UpdateAvatarUseCase
import digital.neuron.bubble.features.avatar.usecases.UploadAvatarUseCase
import javax.inject.Inject

class AvatarViewModel @Inject constructor(
    private val userMediaUseCase: GetImageLocalUseCase,
    private val bubbleFaceUseCase: BubbleFaceUseCase,
    private val heroUseCase: GetHeroUseCase,
    private val updateAvatarUseCase: UpdateAvatarUseCase,
    private val uploadAvatarUseCase: UploadAvatarUseCase
) : BaseViewModel() {
    /**
     * Local images and remote heroes share this one holder, so whichever load finishes last
     * replaces the other.
     */
    var content: MutableLiveData<List<UserMedia>> = MutableLiveData()
    var current: MutableLiveData<UserMedia> = MutableLiveData()

    @Inject
    lateinit var userService: UserService
    /**
     * postValue lets this run off the main thread; observers get the item on a later main-thread
     * pass.
     */
    fun selectCurrent(userMedia: UserMedia) {
        this.current.postValue(userMedia)
    }

    fun getAllImage() {
        userMediaUseCase(UseCase.None()) {
                                         it.either(::handleFailure, ::handleUserMediaList)}
    }

    private fun handleUserMediaList(list: List<UserMedia>) {
        // Posts a new mutable copy rather than the list the use case returned.
        this.content.postValue(list.toMutableList())
    }

    fun getHeroesRemote() {
        heroUseCase(UseCase.None()) {
            it.either(::handleFailure, ::handleUserMediaList)
        }
    }

    fun toBubbleFace(bitmap: Bitmap?) {
        // A null bitmap does nothing, and no status is posted, so observers keep their previous
        // state.
        bitmap?.let {
            status.postValue(Processing.PROCESSING)
            bubbleFaceUseCase(BubbleFaceUseCase.Params(bitmap)) {
                                                                it.either(::handleFailure2, ::handleResult)
            }
        }
    }

    fun updateAvatar(id : String) {
        status.postValue(Processing.PROCESSING)
        updateAvatarUseCase(UpdateAvatarUseCase.Params(id)) {
            it.either(::handleFailure2, ::handleResultDone)
        }
    }
    fun uploadAvatar(path : String) {
        status.postValue(Processing.PROCESSING)
        uploadAvatarUseCase(UploadAvatarUseCase.Params(path)) {
            it.either(::handleFailure2, ::handleResultUpload)
        }
    }

    // Clears the result and reports the error state before the common failure handling
    private fun handleFailure2(failure: Failure) {
        // Only result is cleared; srcPath and uploadResult keep values from earlier calls.
        result = null
        status.postValue(Processing.ERROR)
        handleFailure(failure)
    }

    var srcPath: String? = null

    var result: String? = null
    var uploadResult: String? = null
    var status: MutableLiveData<Processing> = MutableLiveData()

    /**
     * Pair("a", "b") sets srcPath to "a" and result to "b" before IDLE is posted.
     */
    private fun handleResult(res: Pair<String, String>) {
        srcPath = res.first
        this.result = res.second

        status.postValue(Processing.IDLE)
    }

    private fun handleResultUpload(res: String) {
        this.uploadResult = res
        status.postValue(Processing.DONE_UPLOAD)
    }
    private fun handleResultDone(res: String) {
       // Shares the result field with toBubbleFace; the DONE status, not IDLE, tells observers
       // which call filled it.
       this.result = res
        status.postValue(Processing.DONE)
    }


}
