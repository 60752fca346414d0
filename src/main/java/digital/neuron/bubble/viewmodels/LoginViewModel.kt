/*
 * Drives sign-in by social token, phone code or email code, along with phone and email
 * confirmation, profile update and merge, logout and account deletion. Each public method hands
 * its inputs to an injected use case and, on success, posts the result to one of the public
 * LiveData fields, while failures go to handleFailure. The exception is auth, which reports both
 * outcomes through loginResult. The user property refetches on every read and merges in the
 * locally held email flag that confirmEmail sets. Two countdown timers feed the counter streams
 * and are cancelled in onCleared.
 */
package digital.neuron.bubble.viewmodels

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import digital.neuron.bubble.api.models.EmailAuthModel
import digital.neuron.bubble.api.models.Phone
import digital.neuron.bubble.api.models.PhoneModel
import digital.neuron.bubble.api.models.UserModel
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.functional.Either
import digital.neuron.bubble.core.interactor.UseCase
import digital.neuron.bubble.core.platform.BaseViewModel
import digital.neuron.bubble.features.avatar.usecases.MergeProfileUseCase
import digital.neuron.bubble.features.avatar.usecases.UpdateProfileUseCase
import digital.neuron.bubble.features.login.AuthActivity
import digital.neuron.bubble.features.login.usecases.AuthFB
import digital.neuron.bubble.features.login.usecases.AuthInst
import digital.neuron.bubble.features.login.usecases.AuthVK
import digital.neuron.bubble.features.login.usecases.DeleteUser
import digital.neuron.bubble.features.login.usecases.EmailLogin
import digital.neuron.bubble.features.login.usecases.EmailSession
import digital.neuron.bubble.features.login.usecases.GetUser
import digital.neuron.bubble.features.login.usecases.Logout
import digital.neuron.bubble.features.login.usecases.PhoneLogin
import digital.neuron.bubble.features.login.usecases.PhoneSession
import digital.neuron.bubble.features.main.usecases.ConfirmEmailUseCase
import digital.neuron.bubble.features.main.usecases.ConfirmPhone
import digital.neuron.bubble.features.main.usecases.UpdatePhone
import digital.neuron.bubble.repositories.Preferences
import digital.neuron.bubble.repositories.UserRepository.UserLocal
import javax.inject.Inject
import kotlin.Result

class LoginViewModel
@Inject constructor(
    private val authVk: AuthVK,
    private val authFB: AuthFB,
    private val authInst: AuthInst,
    private val phoneLogin: PhoneLogin,
    private val emailLogin: EmailLogin,
    private val updatePhone: UpdatePhone,
    private val confirmPhone: ConfirmPhone,
    private val confirmEmailUseCase: ConfirmEmailUseCase,
    private val phoneSession: PhoneSession,
    private val emailSession: EmailSession,
    private val logout: Logout,
    private val userUseCase: GetUser,
    private val deleteUser: DeleteUser,
    private val mergeProfileUseCase: MergeProfileUseCase,
    private val updateProfileUseCase: UpdateProfileUseCase,
) : BaseViewModel() {

    // Null means no confirmation has happened in this view model. Once confirmEmail succeeds it
    // stays true and overrides the fetched value in every later user fetch.
    private var isEmailConfirmed:Boolean? = null

    val phoneSessionResult = MutableLiveData<UserModel>()
    val emailSessionResult = MutableLiveData<UserModel>()
    val phoneLoginResult = MutableLiveData<PhoneModel>()
    val emailLoginResult = MutableLiveData<EmailAuthModel>()
    val mergeProfileResult = MutableLiveData<Boolean>()
    val updateProfileResult = MutableLiveData<Boolean>()

    // Wraps the outcome in Result instead of calling handleFailure, so one observer sees both
    // success and failure of social sign-in.
    val loginResult = MutableLiveData<Result<UserModel>>()
    val updatePhoneState = MutableLiveData<Phone>()

    // Each read starts a new fetch but always returns the same LiveData instance.
    val user = MutableLiveData<UserLocal>()
        get() {
            // Example: with isEmailConfirmed null, a fetched user whose flag is false is posted
            // with false. After confirmEmail sets it to true, any fetched user is posted with
            // true.
            userUseCase(UseCase.None()) { result ->
                result.either({
                    // A failed fetch posts null rather than leaving the previous user in place.
                    field.postValue(null)
                }, { it ->
                    it.isEmailConfirmed = isEmailConfirmed ?: it.isEmailConfirmed
                    field.postValue(it)
                })
            }
            return field
        }

    private var counterTimer: CountDownTimer? = null
    private var counterEmailTimer: CountDownTimer? = null

    val counter: LiveData<Long> get() {
        // Each read creates its own LiveData and starts its own timer, cancelling the previous one.
        val i = MutableLiveData<Long>()
        counterTimer?.cancel()
        // Runs 60000 ms with a tick every 1000 ms, so observers receive the remaining milliseconds
        // about once a second and then 0 from onFinish.
        counterTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // postValue hands the value to the main thread, whichever thread runs the
                // callback.
                i.postValue(millisUntilFinished)
            }

            override fun onFinish() {
                i.postValue(0)
            }
        }.start()
        return i
    }

    val counterEmail: LiveData<Long> get() {
        val i = MutableLiveData<Long>()
        counterEmailTimer?.cancel()
        // Same as counter but lasts 600000 ms, which is ten minutes.
        counterEmailTimer = object : CountDownTimer(600000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                i.postValue(millisUntilFinished)
            }

            override fun onFinish() {
                i.postValue(0)
            }
        }.start()
        return i
    }

    fun phoneLogin(phone: String) {
        phoneLogin(PhoneLogin.Params(phone)) {
            it.either(::handleFailure) {
                phoneLoginResult.postValue(it.copy())
            }
        }
    }

    fun emailLogin(email: String) {
        emailLogin(EmailLogin.Params(email)) {
            it.either(::handleFailure) {
                emailLoginResult.postValue(it.copy())
            }
        }
    }

    fun emailSession(email: String, code: String) {
        emailSession(EmailSession.Params(email, code)) {
            it.either(::handleFailure) {
                emailSessionResult.postValue(it)
            }
        }
    }

    fun updatePhone(phone: String) {
        updatePhone(UpdatePhone.Params(phone)) {
            it.either(::handleFailure) {
                // Both updatePhone and confirmPhone post into this same field, so one observer
                // follows the phone through both steps.
                updatePhoneState.postValue(it.copy())
            }
        }
    }

    fun confirmPhone(phone: String, code: String) {
        confirmPhone(ConfirmPhone.Params(phone, code)) {
            it.either(::handleFailure) {
                updatePhoneState.postValue(it.copy())
            }
        }
    }

    // The flag is set before user is read, so the fetches those reads start keep it true. If user
    // has no value yet, the copy is null and null is posted until a fetch delivers the real user.
    fun confirmEmail() {
        confirmEmailUseCase(Unit) {
          it.either(::handleFailure) {
              isEmailConfirmed = true
              // Reading user here also starts a new fetch. Because isEmailConfirmed is already true,
              // the value that fetch posts keeps the flag set.
              user.postValue(user.value?.copy(isEmailConfirmed = isEmailConfirmed))
          }
        }
    }


    fun phoneSession(phone: String, code: String) {
        phoneSession(PhoneSession.Params(phone, code)) {
            it.either(::handleFailure) {
                // The phone and email session flows post to separate fields, so each screen
                // observes only its own result.
                phoneSessionResult.postValue(it)
            }
        }
    }

    fun logout() {
        // On success the user is fetched again, so user observers see the state after logout.
        logout(UseCase.None()) { result -> result.either(::handleFailure) { user } }
    }

    fun deleteUser() {
        // On success the user is fetched again, so user observers see the state after
        // deletion.
        deleteUser(UseCase.None()) { result -> result.either(::handleFailure) { user } }
    }


    // A null provider does nothing, and loginResult receives no value.
    fun auth(token: String, provider: AuthActivity.LoginProvider?) {
        provider?.run {
            runUseCase(this, token) {
                it.either({
                    // The Failure is reduced to its toString text inside a RuntimeException, so
                    // only that text reaches the observer.
                    loginResult.postValue(Result.failure(java.lang.RuntimeException(it.toString())))
                }, {
                    loginResult.postValue(Result.success(it))
                })
            }
        }
    }

    // Observers learn only of success: updateProfileResult becomes true, and failures go to
    // handleFailure.
    fun updateUser(user : UserLocal) {
        val preferences = Preferences().apply {
            fullNameLocal = user.fullname ?: ""
            nickNameLocal = user.nickName ?: ""
        }
        updateProfileUseCase(UpdateProfileUseCase.Params(user)) {
            it.either(::handleFailure) { handleSuccessUpdate() }
        }
    }

    private fun runUseCase(
        provider: AuthActivity.LoginProvider,
        token: String,
        onResult: (Either<out Failure, UserModel>) -> Unit,
    ) {
        // Picks the use case matching the provider and passes the same callback to each. Any other
        // provider throws IllegalArgumentException synchronously inside auth, before a use case
        // runs, so loginResult is not posted.
        when (provider) {
            AuthActivity.LoginProvider.VK -> authVk(AuthVK.Params(token), onResult)
            AuthActivity.LoginProvider.FB -> authFB(AuthFB.Params(token), onResult)
            AuthActivity.LoginProvider.IG -> authInst(AuthInst.Params(token), onResult)
            else -> {
                throw IllegalArgumentException("$provider is not supported for authorization")
            }
        }
    }

    private fun handleSuccessUpdate() {
        updateProfileResult.postValue(true)
    }

    fun mergeProfile(email: String, pwd: String) {
        mergeProfileUseCase(MergeProfileUseCase.Params(email, pwd)){
            // The success string goes to handleSuccessMerge, which posts true and does not keep
            // the string.
            it.either(::handleFailure, ::handleSuccessMerge)
        }
    }

    private fun handleSuccessMerge(s: String) {
        mergeProfileResult.postValue(true)
    }

    // Stops both timers so they post no more values once the view model is cleared. A timer that
    // was never started is null and is skipped.
    override fun onCleared() {
        counterTimer?.cancel()
        counterEmailTimer?.cancel()
        super.onCleared()
    }
}
