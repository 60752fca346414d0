/*
 * Runs a profile-merge screen where the user types an email and password and sends them to
 * LoginViewModel.mergeProfile. Text watchers keep two flags so the merge button is enabled only
 * while both fields hold text. Pressing it disables the button and covers the form with an overlay
 * until the view model reports back. A true mergeProfileResult shows the success panel, and any
 * failure shows the fail panel. Each resume shows progress, which is hidden once the user stream
 * emits.
 */
package digital.neuron.bubble.features.main

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProviders
import digital.neuron.bubble.R
import digital.neuron.bubble.StaticImgs
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.addTextWatcher
import digital.neuron.bubble.core.extension.browse
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.hideKeyboard
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.loadStatic
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.repositories.UserRepository
import digital.neuron.bubble.viewmodels.LoginViewModel
import kotlinx.android.synthetic.main.fragment_profile_merge.*
import javax.inject.Inject

class ProfileMergeFragment: BaseFragment() {
    @Inject
    lateinit var navigator: Navigator

    private lateinit var loginViewModel: LoginViewModel
    /**
     * Last value delivered by the user observer.
     */
    private var user: UserRepository.UserLocal? = null

    override fun layoutId() = R.layout.fragment_profile_merge

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)

        // The view model is scoped to the fragment, so these observers are registered once per
        // fragment instance rather than once per view.
        loginViewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
        observe(loginViewModel.user) {
            this@ProfileMergeFragment.user = it
            renderProfile()
        }

        failureObserve(loginViewModel.failure, ::handleFailure)
        // Only true opens the success panel. False or null leaves the overlay up, and errors
        // arrive through the failure stream instead.
        observe(loginViewModel.mergeProfileResult) {
            if(it == true) showResult()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeView()
    }

    /**
     * Each flag tracks whether its field currently holds text, as set by the watchers below.
     */
    private var haveEmail = false
    private var havePwd = false

    private fun initializeView()
    {
        // Both fields start empty, so the button starts disabled. Typing only an email sets
        // haveEmail true while havePwd stays false, so it stays disabled.
        btnMerge.isEnabled = false

        tietUserEmail.addTextWatcher { s: CharSequence?, _: Int, _: Int, _: Int -> haveEmail = !s.isNullOrEmpty(); handleInput() }
        tietUserPwd.addTextWatcher { s: CharSequence?, _: Int, _: Int, _: Int -> havePwd = !s.isNullOrEmpty(); handleInput() }

        // The button is disabled and the overlay shown before the request, so the same merge
        // cannot be sent twice while waiting.
        btnMerge.click { it.isEnabled = false; it.hideKeyboard(); frOverlay.visible(); loginViewModel.mergeProfile(tietUserEmail.text.toString(), tietUserPwd.text.toString()) }

        // The empty handlers consume taps so views underneath the overlay or result panel receive
        // none.
        frOverlay.click { /* ignore */ }
        frResult.click { /* ignore */ }
    }

    private fun handleInput() {
        btnMerge.isEnabled = haveEmail && havePwd
    }

    override fun onResume() {
        super.onResume()

        // Progress is shown on every resume and hidden when the user observer calls renderProfile.
        loadProfile()
    }

    override fun onPause() {
        super.onPause()

        btnMerge.hideKeyboard()
    }

    private fun loadProfile() {
        showProgress()
        loginViewModel.user
    }

    private fun renderProfile() {
        hideProgress()
    }

    /**
     * The overlay is hidden first, then isSuccess picks the texts, image and deep link target of
     * the navigation button.
     */
    private fun showResult(isSuccess: Boolean = true)
    {

        frOverlay.invisible()

        if (isSuccess) {
            tvResultMerge.text = getString(R.string.merge_result_success)
            tvResultMerge2.text = getString(R.string.merge_result_success2)
            ivResult.loadStatic(StaticImgs.MERGE_PROFILE_THANKS)
            btnNav.text = getString(R.string.merge_library_nav)
            btnNav.click { context?.browse("", "app://bubble/library") }
        } else if (!isSuccess) {
            tvResultMerge.text = getString(R.string.merge_result_fail)
            tvResultMerge2.text = getString(R.string.merge_result_fail2)
            ivResult.loadStatic(StaticImgs.MERGE_PROFILE_FAIL)
            btnNav.text = getString(R.string.merge_fail_res)
            btnNav.click { context?.browse("", "app://bubble/profile") }
        }

        frResult.visible()
    }

    private fun handleFailure(failure: Failure) {
        // Every failure type leads to the same fail panel.
        showResult(false)
    }

    /**
     * Both overloads hide progress and offer a refresh action that runs loadProfile again.
     */
    private fun renderFailure(@StringRes message: Int) {
        hideProgress()
        notifyWithAction(message, R.string.action_refresh, ::loadProfile)
    }

    private fun renderFailure(message: String) {
        hideProgress()
        notifyWithAction(message, R.string.action_refresh, ::loadProfile)
    }
}
