/*
 * Hosts the product screens in a navigation host and acts as their BaseFragmentCallback for
 * progress and snackbar messages. onCreate sets up the toolbar, runs injection, finds the
 * NavController and registers a destination listener. The app bar background is transparent, so
 * the toolbar's own background alpha decides whether a bar colour shows. The listener sets that
 * alpha to 0 on the image details screen and to 255 everywhere else. callingIntent packs the
 * Product and an English-content flag into the intent extras.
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
import digital.neuron.bubble.data.Product
import kotlinx.android.synthetic.main.activity_product.*

class ProductActivity : BaseActivity(true), BaseFragment.BaseFragmentCallback {

    // Used only to register the destination listener; back presses here use the default behaviour
    // and do not consult it.
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_product)

        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        appComponent.inject(this)

        // Must follow setContentView, because the lookup finds the nav_product_host view in the
        // inflated layout.
        navController = Navigation.findNavController(this, R.id.nav_product_host)

        toolbar.navigationIcon?.setColorFilter(
            Color.WHITE,
            PorterDuff.Mode.SRC_ATOP
        )
        // With the app bar transparent, toolbar alpha alone controls whether content beneath the
        // bar shows through.
        appbar.setBackgroundColor(Color.TRANSPARENT)
        // The listener runs on each destination change: alpha 0 makes the toolbar background fully
        // transparent on imageDetailsFragment, and 255 restores it to opaque elsewhere.
        navController.addOnDestinationChangedListener { _, dest, _ ->
            toolbar.background.alpha =
                if (dest.id == R.id.imageDetailsFragment) {
                    0
                } else 255
        }
    }

    // Up arrow presses go through onBackPressed, so they behave exactly like the system back
    // button.
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    // The safe call skips the change when the synthetic progress view resolves to null.
    override fun showProgress() {
        progress?.visible()
    }

    override fun hideProgress() {
        progress?.invisible()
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
        // Stays shown until the user taps the action or the bar is dismissed; the return value of
        // action is discarded.
        Snackbar.make(container, message, BaseTransientBottomBar.LENGTH_INDEFINITE).apply {
            setAction(actionText) {
                action()
            }
            setActionTextColor(ContextCompat.getColor(this@ProductActivity, R.color.colorTextPrimary))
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
            setActionTextColor(ContextCompat.getColor(this@ProductActivity, R.color.colorTextPrimary))
            show()
        }
    }

    companion object {
        const val INTENT_EXTRA_PARAM_PRODUCT = "INTENT_PARAM_PRODUCT"
        const val INTENT_EXTRA_PARAM_LANG = "INTENT_PARAM_LANG"

        /**
         * putExtra resolves an overload for Product only if it is Parcelable or Serializable; the
         * boolean goes under INTENT_EXTRA_PARAM_LANG.
         */
        fun callingIntent(context: Context, product: Product, isEnglishContent: Boolean): Intent =
            Intent(context, ProductActivity::class.java).apply {
                putExtra(INTENT_EXTRA_PARAM_PRODUCT, product)
                putExtra(INTENT_EXTRA_PARAM_LANG, isEnglishContent)
            }
    }
}
