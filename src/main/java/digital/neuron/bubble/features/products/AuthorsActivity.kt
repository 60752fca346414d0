/*
 * Hosts the navigation graph that lists a product's authors or characters. Through
 * BaseFragmentCallback it gives its fragments a shared progress indicator and snackbar messages.
 * callingIntent packs the product and the list type into the intent. onCreate inflates the layout,
 * finds the nav controller, injects dependencies and installs the toolbar. Its up arrow becomes a
 * back press in onOptionsItemSelected.
 */
package digital.neuron.bubble.features.products

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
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
import kotlinx.android.synthetic.main.activity_authors.*

class AuthorsActivity: BaseActivity(), BaseFragment.BaseFragmentCallback {

    companion object {
        const val INTENT_EXTRA_PARAM_PRODUCT = "INTENT_PARAM_PRODUCT"
        const val INTENT_EXTRA_PARAM_TYPE = "INTENT_PARAM_TYPE"

        fun callingIntent(context: Context, product: Product, type : TYPE) : Intent {
            return Intent(context, AuthorsActivity::class.java).apply {
                putExtra(INTENT_EXTRA_PARAM_PRODUCT, product)
                // The type travels as its ordinal int, so a reader maps it back through
                // TYPE.values(). Reordering TYPE would change what an int means, and AUTHORS is 0.
                putExtra(INTENT_EXTRA_PARAM_TYPE, type.ordinal)
            }
        }
        enum class TYPE {AUTHORS, CHARACTERS}
    }

    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authors)
        // The host view only exists after setContentView inflates the layout, so the lookup must
        // come after it.
        navController = Navigation.findNavController(this, R.id.nav_authors_host)

        appComponent.inject(this)

        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }


        // The up arrow exists once the action bar above has home-as-up enabled; it is tinted white
        // here.
        toolbar.navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // progress is nullable, so these calls do nothing when the view is absent.
    override fun showProgress() { progress?.visible() }

    override fun hideProgress() { progress?.invisible() }

    override fun notify(message: Int) {
        Snackbar.make(container, message, Snackbar.LENGTH_SHORT).show()
    }

    override fun notify(message: String) {
        Snackbar.make(container, message, Snackbar.LENGTH_SHORT).show()
    }

    override fun notifyWithAction(message: Int, actionText: Int, action: () -> Any) {
        // LENGTH_INDEFINITE keeps the message shown until it is dismissed or replaced, so the
        // action stays reachable.
        val snackBar: Snackbar = Snackbar.make(container, message, Snackbar.LENGTH_INDEFINITE)
        snackBar.setAction(actionText) { action.invoke() }
        snackBar.setActionTextColor(ContextCompat.getColor(this, R.color.colorTextPrimary))
        snackBar.show()
    }

    override fun notifyWithAction(message: String, actionText: Int, action: () -> Any) {
        val snackBar: Snackbar = Snackbar.make(container, message, Snackbar.LENGTH_INDEFINITE)
        snackBar.setAction(actionText) { action.invoke() }
        snackBar.setActionTextColor(ContextCompat.getColor(this, R.color.colorTextPrimary))
        snackBar.show()
    }

}
