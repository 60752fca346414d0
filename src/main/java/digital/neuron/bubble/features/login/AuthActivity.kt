/*
 * Runs a social login for one of three providers and hands the outcome back to its caller as an
 * activity result. Callers start it through the startAuthForResult extensions with REQUEST_CODE,
 * passing the provider and a host type. For FB the SDK's LoginManager does the login and reports
 * to fbCallback; VK and IG go through WebViewAuthActivity under their own request codes. Every
 * path ends in sendToken or sendError, which set the result and finish the activity. On success
 * the result carries the token and provider; on failure it carries an error message with
 * RESULT_CANCELED.
 */
package digital.neuron.bubble.features.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import digital.neuron.bubble.R

class AuthActivity : AppCompatActivity() {

    companion object {

        private const val CODE_VK = 8775
        private const val CODE_IG = 30864
        const val REQUEST_CODE = 64200
        const val EXTRA_PROVIDER = "login_provider"
        const val EXTRA_TOKEN = "access_token"
        const val EXTRA_TOKEN_SECRET = "access_token_secret"
        const val EXTRA_ERROR = "access_error"
        const val HOST_TYPE ="host_type"

        enum class HostType {
            PROFILE, CHAT, UNDEFINED
        }

        /**
         * The host type travels as its ordinal, and onCreate maps it back to the enum by position.
         */
        fun AppCompatActivity.startAuthForResult(loginProvider: LoginProvider,
                                                 hostType: HostType = HostType.UNDEFINED) {
            startActivityForResult(
                Intent(this, AuthActivity::class.java).apply {
                    putExtra(EXTRA_PROVIDER, loginProvider)
                    putExtra(HOST_TYPE,hostType.ordinal)
                },
                REQUEST_CODE
            )
        }

        fun Fragment.startAuthForResult(loginProvider: LoginProvider,
                                        hostType: HostType = HostType.UNDEFINED) {
            startActivityForResult(
                Intent(this.activity, AuthActivity::class.java).apply {
                    putExtra(EXTRA_PROVIDER,loginProvider)
                    putExtra(HOST_TYPE,hostType.ordinal)
                }, REQUEST_CODE
            )
        }
    }

    enum class LoginProvider {
        VK, FB, IG
    }

    /**
     * Created at construction, like fbCallback, so both exist before onCreate registers the
     * callback.
     */
    private val callbackManager = CallbackManager.Factory.create()

    private lateinit var provider: LoginProvider
    private lateinit var hostType: HostType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        provider = intent.getSerializableExtra(EXTRA_PROVIDER) as LoginProvider
        // The default of 2 is the index of UNDEFINED when the extra is absent.
        hostType = HostType.values()[intent.getIntExtra(HOST_TYPE,2)]
        when (provider) {
            LoginProvider.FB -> {
                LoginManager.getInstance().apply {
                    registerCallback(callbackManager, fbCallback)
                    // Login starts only on first creation; after recreation the login already
                    // running still reports back here.
                    if (savedInstanceState == null)
                        logInWithReadPermissions(this@AuthActivity, arrayListOf("public_profile", "email"))
                }
            }
            LoginProvider.VK -> {
                val intent = Intent(this, WebViewAuthActivity::class.java).apply {
                    putExtra(EXTRA_PROVIDER, LoginProvider.VK)
                }
                if (savedInstanceState == null)
                    startActivityForResult(intent, CODE_VK)
            }
            LoginProvider.IG -> {
                val intent = Intent(this, WebViewAuthActivity::class.java).apply {
                    putExtra(EXTRA_PROVIDER, LoginProvider.IG)
                }
                if (savedInstanceState == null)
                    startActivityForResult(intent, CODE_IG)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Both web-view providers return the token under the "token" extra; any other result
            // code counts as a cancellation.
            CODE_VK, CODE_IG -> {
                if (resultCode == Activity.RESULT_OK)
                    sendToken(data?.getStringExtra("token"))
                else
                    sendError("Auth cancelled")
            }
            else -> {
            }
        }
        // Every result is passed to the SDK so a finished FB login reaches fbCallback; request
        // codes that are not FB logins are expected to be ignored by the SDK.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A null or blank token becomes an "Empty token" error, so a success result always holds a
     * non-blank token.
     */
    private fun sendToken(token: String?, tokenSecret: String? = null) {
        if (token.isNullOrBlank()) {
            sendError("Empty token")
        } else {
            val data = Intent().apply {
                putExtra(EXTRA_TOKEN, token)
                tokenSecret?.let { putExtra(EXTRA_TOKEN_SECRET, it) }
                putExtra(EXTRA_PROVIDER, provider)
            }
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    /**
     * A null message is sent as an empty string, so the error extra is always present.
     */
    private fun sendError(error: String?) {
        val data = Intent().apply {
            putExtra(EXTRA_ERROR, error ?: "")
        }
        setResult(Activity.RESULT_CANCELED, data)
        finish()
    }

    /**
     * An access token from the SDK goes through sendToken, so a missing token becomes an error as
     * well.
     */
    private val fbCallback = object : FacebookCallback<LoginResult> {
        override fun onSuccess(result: LoginResult) {
            sendToken(result.accessToken?.token)
        }

        override fun onCancel() {
            sendError("Auth cancelled")
        }

        override fun onError(error: FacebookException) {
            sendError(error.message)
        }
    }

}
