/*
 * Hosts the profile-editing navigation graph and can open it straight at a destination whose id
 * comes in the launching intent. onCreate wires the nav controller and toolbar, then reads the
 * extra and navigates. A destination listener keeps the toolbar title in step with the graph, and
 * closes the activity when a directly opened flow reaches the merge screen.
 */
package digital.neuron.bubble.features.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem

import androidx.navigation.NavController
import androidx.navigation.Navigation

import digital.neuron.bubble.R
import digital.neuron.bubble.core.platform.BaseActivity
import kotlinx.android.synthetic.main.activity_profile_edit.*

class ProfileEditActivity : BaseActivity() {

    companion object {
        const val REQ_CODE = 9029
        private const val EXTRA_NAVIGATE = "extra_Nav"
        fun callingIntent(context: Context, extraNavId : Int?): Intent {
            return Intent(context, ProfileEditActivity::class.java).also{ intent ->
                if (extraNavId != null) {
                    intent.putExtra(EXTRA_NAVIGATE, extraNavId)
                }
            }
        }
    }


    private lateinit var navController: NavController
    private var extraNav : Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_edit)
        navController =  Navigation.findNavController(this, R.id.nav_profile_edit_host)
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (extraNav != null && extraNav != 0 && destination.id == R.id.profileMergeScreen) {
                finish()
            }
            // The listener can first fire before setSupportActionBar runs, so the title is set
            // again later in onCreate.
            supportActionBar?.run {
                //custom handling for toolbar title
                title = destination.label
            }

        }

        appComponent.inject(this)

        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // The up icon exists only after the up display option is enabled above, so tinting must
        // come after it.
        toolbar.navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.run {
            title = navController.currentDestination?.label
        }

        // getIntExtra returns 0 when the extra is absent, so 0 means no destination;
        // callingIntent(ctx, null) leaves no navigation.
        extraNav = intent?.getIntExtra(EXTRA_NAVIGATE, 0) ?: null
        if (extraNav != null && extraNav != 0) {
            navController.navigate(extraNav!!)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow is handled exactly like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
