/*
 * Hosts the comments navigation graph under a toolbar with a white up arrow, and implements
 * BaseFragmentCallback so that its fragments can show progress and snackbars. Fragments show
 * feedback through these methods instead of touching the layout themselves. callingIntent builds
 * the launch intent carrying the Product.
 */
package digital.neuron.bubble.features.products

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.google.android.material.snackbar.Snackbar
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.core.platform.BaseActivity
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.data.Product

class CommentsActivity : BaseActivity(), BaseFragment.BaseFragmentCallback {
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comments)
        // Must follow setContentView, because the nav host view has to exist.
        navController = Navigation.findNavController(this,
            R.id.nav_comments_host
        )

        appComponent.inject(this)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // The icon exists only because home-as-up was enabled above, and the safe call skips
        // tinting if it is absent.
        findViewById<Toolbar>(R.id.toolbar).navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
    }

    override fun onOptionsItemSelected(item: MenuItem)= when (item.itemId) {
        // The toolbar's up arrow behaves like the back button.
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * The safe call makes these a no-op when the layout has no progress view.
     */
    override fun showProgress() { findViewById<ConstraintLayout>(R.id.progress)?.visible() }

    override fun hideProgress() { findViewById<ConstraintLayout>(R.id.progress)?.invisible() }

    /**
     * Short snackbars are anchored to the coordinator container.
     */
    override fun notify(@StringRes message: Int)
            = Snackbar.make(findViewById<CoordinatorLayout>(R.id.container), message, Snackbar.LENGTH_SHORT).show()

    override fun notify(message: String)
            = Snackbar.make(findViewById<CoordinatorLayout>(R.id.container), message, Snackbar.LENGTH_SHORT).show()

    /**
     * LENGTH_INDEFINITE keeps the snackbar shown until the action is tapped or it is dismissed.
     * The two overloads differ only in taking a string resource or a plain string.
     */
    override fun notifyWithAction(@StringRes message: Int, @StringRes actionText: Int, action: () -> Any) {
        val snackBar = Snackbar.make(findViewById<CoordinatorLayout>(R.id.container), message, Snackbar.LENGTH_INDEFINITE)
        snackBar.setAction(actionText) { action.invoke() }
        snackBar.setActionTextColor(ContextCompat.getColor(this, R.color.colorTextPrimary))
        snackBar.show()
    }

    override fun notifyWithAction(message: String, @StringRes actionText: Int, action: () -> Any) {
        val snackBar = Snackbar.make(findViewById<CoordinatorLayout>(R.id.container), message, Snackbar.LENGTH_INDEFINITE)
        snackBar.setAction(actionText) { action.invoke() }
        snackBar.setActionTextColor(ContextCompat.getColor(this, R.color.colorTextPrimary))
        snackBar.show()
    }


    companion object {
        /**
         * This key matches the extra that CdekMapFragment reads its city id from.
         */
        const val INTENT_EXTRA_PARAM_PRODUCT = "INTENT_PARAM_PRODUCT"

        /**
         * Product is the only extra, stored under INTENT_EXTRA_PARAM_PRODUCT.
         */
        fun callingIntent(context: Context, product: Product): Intent {
            val intent = Intent(context,CommentsActivity::class.java)
            intent.putExtra(INTENT_EXTRA_PARAM_PRODUCT,product)
            return intent
        }
    }
}
