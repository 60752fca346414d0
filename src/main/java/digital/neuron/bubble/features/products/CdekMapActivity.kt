/*
 * Shows a MapKit map inside a navigation host so the user can pick a CDEK pickup point, then
 * returns that point to the launching screen as an activity result. Callers build the launch
 * intent with callingIntent, which carries a city id and a total weight. onCreate injects
 * dependencies first, because the MapKit key is read from the injected remote config. MapKit is
 * then initialized before the layout is inflated. onStart and onStop forward the lifecycle to the
 * MapKit singleton. The map fragment reports the choice through onPvzSelect, which sets the result
 * and closes the screen, while progress and snackbar requests arrive through the base fragment
 * callback.
 */
package digital.neuron.bubble.features.products

import android.app.Activity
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
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.yandex.mapkit.MapKitFactory
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.core.platform.BaseActivity
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.data.CdekPvz
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_cdek.*

class CdekMapActivity : BaseActivity(),
        BaseFragment.BaseFragmentCallback,
        CdekMapFragment.CdekMapCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first: reading the lateinit remoteConfig before it is set throws,
        // and the key has to be set before MapKit is initialized.
        appComponent.inject(this)
        MapKitFactory.setApiKey(remoteConfig.getString("yandex_mapkit_key"))
        MapKitFactory.initialize(this)

        // MapKit is set up before this inflation so that map views created from the layout find it
        // ready.
        setContentView(R.layout.activity_cdek)
        navController = Navigation.findNavController(this, R.id.nav_cdek_host)

        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        toolbar.navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
    }

    override fun onStart() {
        super.onStart()
        MapKitFactory.getInstance().onStart()
    }

    override fun onStop() {
        // This is the mirror of onStart: MapKit is stopped before the activity's own stop runs.
        MapKitFactory.getInstance().onStop()
        super.onStop()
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

    override fun onPvzSelect(pvz: CdekPvz?) {
        // apply returns the non-null pvz, so the elvis branch runs only for null. A chosen point
        // gives RESULT_OK with the point under PVZ_RESULT_KEY, and null gives RESULT_CANCELED.
        // Both paths then finish the activity.
        pvz?.apply {
            setResult(Activity.RESULT_OK, Intent().putExtra(PVZ_RESULT_KEY, this))
        } ?: setResult(Activity.RESULT_CANCELED)
        finish()
    }

    // If the synthetic progress view resolves to null, nothing is shown and the elvis supplies
    // Unit as the return value.
    override fun showProgress() = progress?.visible() ?: Unit

    override fun hideProgress() = progress.invisible()

    override fun notify(@StringRes message: Int) {
        Snackbar.make(container, message, Snackbar.LENGTH_SHORT).show()
    }

    override fun notify(message: String) {
        Snackbar.make(container, message, Snackbar.LENGTH_SHORT).show()
    }

    override fun notifyWithAction(@StringRes message: Int, @StringRes actionText: Int, action: () -> Any) {
        Snackbar.make(container, message, Snackbar.LENGTH_INDEFINITE).apply {
            setAction(actionText) { action() }
            setActionTextColor(ContextCompat.getColor(this@CdekMapActivity, R.color.colorTextPrimary))
            show()
        }
    }

    override fun notifyWithAction(message: String, @StringRes actionText: Int, action: () -> Any) {
        Snackbar.make(container, message, Snackbar.LENGTH_INDEFINITE).apply {
            setAction(actionText) { action() }
            setActionTextColor(ContextCompat.getColor(this@CdekMapActivity, R.color.colorTextPrimary))
            show()
        }
    }

    companion object {
        const val PVZ_RESULT_KEY = "pvz"
        const val INTENT_EXTRA_PARAM_CITY_ID = "INTENT_PARAM_PRODUCT"
        const val INTENT_EXTRA_PARAM_TOTAL_WEIGHT = "INTENT_TOTAL_WEIGHT"
        /**
         * For example, callingIntent(ctx, "44", 1500) puts "44" as a String and 1500 as an Int
         * under the two extra keys above.
         */
        fun callingIntent(context: Context, cityId: String, totalWeight: Int): Intent {
            return Intent(context, CdekMapActivity::class.java)
                    .putExtra(INTENT_EXTRA_PARAM_CITY_ID, cityId)
                    .putExtra(INTENT_EXTRA_PARAM_TOTAL_WEIGHT, totalWeight)
        }
    }

    // This field is filled by appComponent.inject in onCreate and is used only there, to fetch the
    // MapKit key.
    @Inject
    lateinit var remoteConfig: FirebaseRemoteConfig
    private lateinit var navController: NavController
}
