/*
 * Shows the first login screen. It offers VK and FB social login through AuthActivity, email and
 * phone login through navigation, and a skip button. The social result comes back in
 * onActivityResult, which passes the token and provider to loginViewModel.auth and observes
 * loginResult. On success the provider is tracked. The host is then told through
 * LoginFragmentResult, or, if the user's face is not yet shown, navigator opens another screen for
 * a result. The host activity is expected to implement LoginFragmentResult, and if it does not,
 * the outcome calls do nothing.
 */
package digital.neuron.bubble.features.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation

import digital.neuron.bubble.AuthType
import digital.neuron.bubble.R
import digital.neuron.bubble.StaticImgs
import digital.neuron.bubble.authTrack
import digital.neuron.bubble.core.extension.loadStatic
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.features.login.AuthActivity.Companion.startAuthForResult
import digital.neuron.bubble.features.main.ProfileEditActivity
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.viewmodels.LoginViewModel

import javax.inject.Inject

class LoginFragment: BaseFragment() {
    /**
     * Injected by appComponent.inject in onCreate and used only when a social login succeeds
     * without a shown face.
     */
    @Inject lateinit var navigator: Navigator

    private lateinit var loginViewModel: LoginViewModel

    override fun layoutId() = R.layout.fragment_login

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        loginViewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.ivVk)?.setOnClickListener {
            // The chosen provider goes to AuthActivity. Only a RESULT_OK reply under
            // AuthActivity.REQUEST_CODE is then processed in onActivityResult.
            startAuthForResult(AuthActivity.LoginProvider.VK)
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivFb)?.setOnClickListener {
            startAuthForResult(AuthActivity.LoginProvider.FB)
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivEmail)?.setOnClickListener {
            // Email and phone login continue inside the same navigation graph, not through
            // activity results.
            Navigation.findNavController(it).navigate(R.id.emailInputFragment)
        }

        requireView().findViewById<AppCompatImageView>(R.id.btnLogin)?.setOnClickListener {
            Navigation.findNavController(it).navigate(R.id.phoneInputFragment)
        }

        requireView().findViewById<TextView>(R.id.btnSkip)?.setOnClickListener {
            // Skipping records AuthType.SKIP and reports false, which the host treats as an
            // ending.
            authTrack(AuthType.SKIP)
            (activity as? LoginFragmentResult)?.onLoginResult(loginRes = false)
        }

        // Fills the background image from the static image set.
        requireView().findViewById<ImageView>(R.id.imageView).loadStatic(StaticImgs.LOGIN_BG)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only AuthActivity.REQUEST_CODE with RESULT_OK is handled as a social login, and
        // ProfileEditActivity.REQ_CODE as a finished login. Every other result is ignored.
        if (requestCode == AuthActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val accessToken = data?.getStringExtra("access_token") ?: ""
            val secretKey = data?.getStringExtra("access_token_secret")
            val loginProvider =
                data?.getSerializableExtra("login_provider") as? AuthActivity.LoginProvider

            // The provider read from the result extras is passed along with the token, and the
            // same value later picks the tracking type.
            loginViewModel.auth(accessToken, loginProvider)
            // Old observers are removed first, so a repeated social login does not stack another
            // observer that would run the success handling again for the same result.
            loginViewModel.loginResult.removeObservers(viewLifecycleOwner)
            loginViewModel.loginResult.observe(viewLifecycleOwner) { result ->
                result?.let { loginWithResult ->
                    loginWithResult.onSuccess {
                        // The provider is mapped to a tracking type; for example FB gives
                        // AuthType.FB and IG gives AuthType.INST. A null provider skips tracking.
                        when (loginProvider) {
                            AuthActivity.LoginProvider.VK -> AuthType.VK
                            AuthActivity.LoginProvider.FB -> AuthType.FB
                            AuthActivity.LoginProvider.IG -> AuthType.INST
                            else -> null
                        }?.let(::authTrack)
                        it.run {
                            // Only an explicit true counts as shown. False or null sends the user
                            // to the face screen instead of ending the login.
                            if (is_bubble_face_shown == true) {
                                Toast.makeText(context, "Welcome, $fullname", Toast.LENGTH_LONG).show()
                                (activity as? LoginFragmentResult)?.onLoginResult(loginRes = true)
                            } else {
                                navigator.showBFaceForResult(this@LoginFragment)
                            }
                        }
                    }
                    // A failure only shows its message, and the screen stays open for another try.
                    loginWithResult.onFailure {
                        Toast
                            .makeText(context, "Authorization cancelled: ${it.message}", Toast.LENGTH_LONG)
                            .show()
                    }
                }
            }
        } else if (requestCode == ProfileEditActivity.REQ_CODE) {
            (activity as? LoginFragmentResult)?.onLoginResult(loginRes = true)
        }
    }

    /**
     * loginRes is true after a login or a ProfileEditActivity.REQ_CODE result and false after
     * skipping.
     */
    interface LoginFragmentResult {
        fun onLoginResult(loginRes: Boolean)
    }
}
