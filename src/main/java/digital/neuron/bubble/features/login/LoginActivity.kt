/*
 * Hosts the login navigation graph and closes itself when a login fragment reports an outcome
 * through LoginFragmentResult. appComponent.inject runs after setContentView, and the
 * NavController is looked up from the nav_login_host container.
 */
package digital.neuron.bubble.features.login

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.navigation.NavController
import androidx.navigation.Navigation

import digital.neuron.bubble.R
import digital.neuron.bubble.core.platform.BaseActivity

class LoginActivity : BaseActivity(), LoginFragment.LoginFragmentResult {

    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        appComponent.inject(this)

        navController = Navigation.findNavController(this, R.id.nav_login_host)
    }

    override fun onLoginResult(loginRes: Boolean) {
        // True and false both finish the activity, so a login and a skip end the same way for the
        // caller.
        finish()
    }

    companion object {

        /**
         * Builds the explicit Intent that other screens use to start the login flow.
         */
        fun callingIntent(context: Context): Intent {
            return Intent(context, LoginActivity::class.java)
        }
    }
}
