/*
 * Base for the app's activities: it applies the stored locale to the context, takes the billing
 * source from the application container in onCreate and, when built with checkUpdate or
 * checkPaymentMethods, loads Firebase Remote Config and then runs the version check and/or the
 * payment-flag lookup. The payment flag reaches fragments through one handler slot that
 * BaseFragment fills on attach and clears on detach. showLanguageDialog switches language and
 * recreates the activity so attachBaseContext applies the new locale.
 */
package digital.neuron.bubble.core.platform

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import digital.neuron.bubble.App
import digital.neuron.bubble.LocaleManager
import digital.neuron.bubble.R
import digital.neuron.bubble.billing.BillingDataSource
import digital.neuron.bubble.core.extension.browse
import digital.neuron.bubble.core.extension.color
import digital.neuron.bubble.core.extension.spannable
import java.util.Locale
import javax.inject.Inject
import kotlin.system.exitProcess

abstract class BaseActivity(
    private val isBillingActivity: Boolean = false,
    private val checkUpdate: Boolean = false,
    private val checkPaymentMethods: Boolean = false
) : AppCompatActivity() {

    /**
     * Built without locking, so it must be read from one thread only; the cast throws if the
     * application is not App.
     */
    val appComponent by lazy(LazyThreadSafetyMode.NONE) { (application as App).appComponent }

    var billingProcessor: BillingDataSource? = null

    /**
     * Single slot: each setPaymentConfigHandler call replaces the previous handler, and while it
     * is null the remote flag is dropped.
     */
    private var onGPayEnabledChanged: ((Boolean) -> Unit)? = null

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var localeManager: LocaleManager

    override fun attachBaseContext(newBase: Context) {
        // Runs before onCreate, so it cannot use the injected localeManager and builds its own
        // from the incoming context.
        super.attachBaseContext(LocaleManager(newBase).setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        billingProcessor = (application as App).appContainer.billingDataSource

        if (checkUpdate || checkPaymentMethods) {

            FirebaseRemoteConfig.getInstance().apply {

                // A fetch within 300 seconds of the previous one is served from the cache instead
                // of the network.
                setConfigSettingsAsync(
                    FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(300)
                        .setFetchTimeoutInSeconds(300)
                        .build()
                )

                // Defaults are set first so getString and getBoolean have fallbacks; if setting
                // them or the fetch fails, neither check runs.
                setDefaultsAsync(R.xml.remote_config_defaults).addOnCompleteListener {

                    if (it.isSuccessful) {
                        fetchAndActivate().addOnCompleteListener {

                            if (it.isSuccessful) {

                                if (checkUpdate) checkUpdates(this)
                                if (checkPaymentMethods) getPaymentMethods(this)

                            }

                        }
                    }
                }

            }
        }
    }

    /**
     * Compares the build number with the remote minimum; for example, a remote "205" gives 202 <
     * 205 and shows the blocking dialog, while an empty or non-numeric value gives null and
     * nothing is shown.
     */
    private fun checkUpdates(firebaseRemoteConfig: FirebaseRemoteConfig) {

        val currentVersion = 202
        val minRCVersionString = firebaseRemoteConfig.getString("android_min_version_prod")
        val minRCVersion = minRCVersionString.toIntOrNull()

        // The callback arrives asynchronously, so the activity may already be closing, and showing
        // a dialog on a destroyed window would fail.
        if (minRCVersion != null && currentVersion < minRCVersion && !isFinishing && !isDestroyed) {

            AlertDialog.Builder(this, R.style.BubbleDialogTheme)
                .setTitle(R.string.update_available)
                .setMessage(
                    spannable {
                        color(Color.parseColor("#b3ffffff")) {
                            getString(R.string.version_expired)
                        }
                    }
                )
                .setNegativeButton("             ") { _, _ ->
                }
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    browse(
                        getString(R.string.update_available),
                        "https://play.google.com/store/apps/details?id=digital.neuron.bubble",
                        true
                    )
                    // Ends the process after opening the store page, so the outdated build is not
                    // used further.
                    exitProcess(1)
                }
                .setCancelable(false)
                .show()
        }
    }

    /**
     * Passes the activated flag to whichever handler is registered at that moment; with none, the
     * value is not kept.
     */
    private fun getPaymentMethods(firebaseRemoteConfig: FirebaseRemoteConfig) {

        val isGPayEnabled = firebaseRemoteConfig.getBoolean("android_gpay_enabled")
        onGPayEnabledChanged?.invoke(isGPayEnabled)
    }

    fun showLanguageDialog() {

        val translatedLocales = arrayOf(
            Locale("ru"),
            Locale("en")
        )

        // This is -1 when the target locale matches neither entry, and the dialog then starts with
        // nothing checked.
        val localIndex = translatedLocales.indexOfFirst {
            it.language == localeManager.targetLocale
        }

        var selectedIndex = localIndex

        AlertDialog.Builder(this, R.style.SingleChoiceDialog)
            .setTitle(R.string.language)
            .setSingleChoiceItems(
                arrayOf(
                    getString(R.string.locale_title_ru),
                    getString(R.string.locale_title_en)
                ),
                localIndex,
                { _, index ->
                    selectedIndex = index
                }
            )
            .setNegativeButton("             ") { _, _ ->
            }
            .setPositiveButton(R.string.menu_done) { _, _ ->

                if (selectedIndex != localIndex) {
                    // Only the activity is passed, not selectedIndex, so LocaleManager alone
                    // decides the new locale; recreate then rebuilds through attachBaseContext.
                    localeManager.switchLocale(this)
                    recreate()
                }
            }
            .show()
    }

    fun setPaymentConfigHandler(onGPayEnabledChanged: ((Boolean) -> Unit)? = null) {
        this.onGPayEnabledChanged = onGPayEnabledChanged
    }
}
