/*
 * Hosts the basket navigation graph under a toolbar whose up arrow acts as back, and serves as the
 * fragments' shared feedback surface. Fragments reach it through BaseFragment.BaseFragmentCallback
 * to toggle the progress view and to show snackbars on the container view. Snackbars come in
 * short-lived and indefinite kinds, each taking either a string resource id or a plain string. The
 * layout must be inflated in onCreate before the nav controller and toolbar are looked up.
 */
package digital.neuron.bubble.features.products

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.google.android.material.snackbar.Snackbar
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.core.platform.BaseActivity
import digital.neuron.bubble.core.platform.BaseFragment
import kotlinx.android.synthetic.main.activity_basket.*

class BasketActivity : BaseActivity(true, true, true), BaseFragment.BaseFragmentCallback {

    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_basket)
        // The nav host is found by id in the inflated layout, so this lookup only works after
        // setContentView.
        navController = Navigation.findNavController(this, R.id.nav_basket_host)
        appComponent.inject(this)

        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // This runs after the up arrow is enabled, so the toolbar has a navigation icon to tint;
        // the safe call skips the tint when there is none.
        toolbar.navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow reports this id; it is handled like the back key and returns
            // true so the event counts as consumed.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun showProgress() = progress.visible()

    override fun hideProgress() = progress.invisible()

    override fun notify(@StringRes message: Int) {
        Snackbar.make(container, message, Snackbar.LENGTH_SHORT).show()
    }

    override fun notify(message: String) {
        Snackbar.make(container, message, Snackbar.LENGTH_SHORT).show()
    }

    // The indefinite snackbar stays until the user dismisses it or taps the action; whatever the
    // action lambda returns is discarded.
    override fun notifyWithAction(@StringRes message: Int, @StringRes actionText: Int, action: () -> Any) {
        Snackbar.make(container, message, Snackbar.LENGTH_INDEFINITE).apply {
            setAction(actionText) { action() }
            setActionTextColor(ContextCompat.getColor(this@BasketActivity, R.color.colorTextPrimary))
            show()
        }
    }

    override fun notifyWithAction(message: String, @StringRes actionText: Int, action: () -> Any) {
        Snackbar.make(container, message, Snackbar.LENGTH_INDEFINITE).apply {
            setAction(actionText) { action() }
            setActionTextColor(ContextCompat.getColor(this@BasketActivity, R.color.colorTextPrimary))
            show()
        }
    }
}
