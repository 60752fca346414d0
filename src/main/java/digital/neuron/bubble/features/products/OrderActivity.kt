/*
 * Hosts the order flow in a navigation host and acts as the BaseFragmentCallback that its
 * fragments use to show progress and snackbar messages. onCreate inflates the layout before
 * looking up the NavController. onBackPressed later checks that controller, so on the finish
 * screen the activity closes instead of popping the back stack. Every notification is a Snackbar
 * anchored on the container view, and the variants with an action stay on screen until dismissed.
 * Callers start the activity through callingIntent, which puts the order id in the intent extras.
 */
package digital.neuron.bubble.features.products

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.core.platform.BaseActivity
import digital.neuron.bubble.core.platform.BaseFragment
import kotlinx.android.synthetic.main.activity_order.*

class OrderActivity : BaseActivity(), BaseFragment.BaseFragmentCallback {

    // Assigned in onCreate; onBackPressed reads it, so a back press before onCreate would throw
    // because the property is still uninitialized.
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_order)

        // findNavController looks up the NavHost view by its id, so it must run after
        // setContentView, or no view with nav_order_host exists and the call throws.
        navController = Navigation.findNavController(this, R.id.nav_order_host)

        appComponent.inject(this)

        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        // Tints the up arrow white; the safe call skips this when the toolbar has no navigation
        // icon.
        toolbar.navigationIcon?.setColorFilter(
            Color.WHITE,
            PorterDuff.Mode.SRC_ATOP
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow arrives as android.R.id.home; routing it through
            // onBackPressed gives it the same finish-screen handling as the system back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // A null currentDestination compares unequal to finishOrderScreen, so back then falls
        // through to the default behaviour.
        val isFinishScreenCurrent = navController.currentDestination?.id == R.id.finishOrderScreen
        // Anywhere except the finish screen the default back handling applies; on the finish
        // screen finish() closes the activity outright.
        if (!isFinishScreenCurrent) {
            super.onBackPressed()
        } else finish()
    }

    override fun showProgress() {
        progress.visible()
    }

    override fun hideProgress() {
        progress.invisible()
    }

    override fun notify(@StringRes message: Int) {
        Snackbar.make(container, message, BaseTransientBottomBar.LENGTH_SHORT).show()
    }

    override fun notify(message: String) {
        Snackbar.make(container, message, BaseTransientBottomBar.LENGTH_SHORT).show()
    }

    override fun notifyWithAction(
        @StringRes message: Int,
        @StringRes actionText: Int,
        action: () -> Any
    ) {
        // LENGTH_INDEFINITE keeps the bar up until the user taps the action or the bar is
        // dismissed; the value that action returns is ignored.
        Snackbar.make(container, message, BaseTransientBottomBar.LENGTH_INDEFINITE).apply {
            setAction(actionText) {
                action()
            }
            setActionTextColor(ContextCompat.getColor(this@OrderActivity, R.color.colorTextPrimary))
            show()
        }
    }

    override fun notifyWithAction(
        message: String,
        @StringRes actionText: Int,
        action: () -> Any
    ) {
        Snackbar.make(container, message, BaseTransientBottomBar.LENGTH_INDEFINITE).apply {
            setAction(actionText) {
                action()
            }
            setActionTextColor(ContextCompat.getColor(this@OrderActivity, R.color.colorTextPrimary))
            show()
        }
    }

    companion object {
        /**
         * The key under which callingIntent stores the order id; code that reads the extra must
         * use the same key.
         */
        const val INTENT_EXTRA_PARAM_ORDER_ID = "INTENT_PARAM_ORDER_ID"

        fun callingIntent(context: Context, id: String): Intent =
            Intent(context, OrderActivity::class.java).apply {
                putExtra(INTENT_EXTRA_PARAM_ORDER_ID, id)
            }
    }
}
