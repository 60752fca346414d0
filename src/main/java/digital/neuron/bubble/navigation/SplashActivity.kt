/*
 * Splash screen that waits for two independent signals before leaving: the logo's one-second
 * fade-in finishing, and the login view model reporting either a user or a failure. Each signal
 * sets its own flag and calls tryToNext, so they may arrive in either order. A failure still moves
 * on, just with no user. A result from the Unity activity also leads to the main screen, passing
 * along a chosen character id when one came back.
 */
package digital.neuron.bubble.navigation

import android.content.Intent
import android.os.Bundle
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders

import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.platform.BaseActivity
import digital.neuron.bubble.features.unity.MyUnityActivity
import digital.neuron.bubble.repositories.UserRepository
import digital.neuron.bubble.viewmodels.LoginViewModel

import javax.inject.Inject

class SplashActivity : BaseActivity() {

    private lateinit var loginViewModel: LoginViewModel
    private var animationEnded = false
    private var userChecked = false
    /**
     * Stays null if the user lookup failed or has not reported yet.
     */
    private var usr: UserRepository.UserLocal? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Injection has to happen first, because viewModelFactory and navigator are used right
        // after.
        appComponent.inject(this)
        val model = ViewModelProviders.of(this, viewModelFactory)[LoginViewModel::class.java]
        loginViewModel = model
        observe(model.user) {
            usr = it
            userChecked = true
            tryToNext()
        }
        failureObserve(model.failure) {
            userChecked = true
            tryToNext()
        }
    }

    override fun onResume() {
        super.onResume()
        // Created on every resume, so the fade restarts whenever the screen comes back into view.
        val animation = AlphaAnimation(0f, 1f)
        animation.interpolator = DecelerateInterpolator()
        animation.duration = 1000L
        animation.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationRepeat(p0: Animation?) {}
            override fun onAnimationEnd(p0: Animation?) {
                animationEnded = true
                tryToNext()
            }
            override fun onAnimationStart(p0: Animation?) {}
        })
        findViewById<AppCompatImageView>(R.id.logo).startAnimation(animation)
    }

    override fun onPause() {
        super.onPause()
        findViewById<AppCompatImageView>(R.id.logo).clearAnimation()
    }

    @Inject
    internal lateinit var navigator: Navigator

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            MyUnityActivity.REQ_CODE -> {
                // A selected character is passed on only when that result code comes back with data
                val id = if (resultCode == MyUnityActivity.RES_CODE_CHARACTER && data != null) data.getStringExtra("character_key") else null
                // The stored user is passed as is, so it may still be null here.
                navigator.showMain(this, usr, id)
                finish()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun tryToNext() {
        // The isFinishing check stops a second launch of the main screen if another signal arrives
        // after finish was already called.
        if (animationEnded && userChecked && !isFinishing) {
            navigator.showMain(this, usr)
            finish()
        }
    }

}
