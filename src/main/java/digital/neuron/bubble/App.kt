/*
 * Sets up process-wide services when the application starts: Firebase, dependency injection, the
 * Picasso image loader, AppMetrica analytics, preferences and crash reporting. The companion holds
 * the application only through a weak reference, so top-level code such as the event trackers and
 * getString can reach a context without keeping it alive. It also reports whether AppMetrica was
 * activated. onCreate fixes the order of setup: Firebase and the context reference come first,
 * then injection, because both the Picasso client and AppMetrica read the injected remote config.
 */
package digital.neuron.bubble

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.util.Base64
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.marcinmoskala.kotlinpreferences.PreferenceHolder
import com.marcinmoskala.kotlinpreferences.gson.GsonSerializer
import com.squareup.leakcanary.LeakCanary
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import digital.neuron.bubble.billing.BillingDataSource
import digital.neuron.bubble.core.di.ApplicationComponent
import digital.neuron.bubble.core.di.ApplicationModule
import digital.neuron.bubble.core.di.DaggerApplicationComponent
import kotlinx.coroutines.GlobalScope
import okhttp3.Interceptor
import okhttp3.Response
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode

class App : Application() {

    companion object {

        lateinit var instance: WeakReference<Context>

        var yandexMetricaIsActive = false

        /**
         * Resolves the string in the locale chosen by LocaleManager rather than the device locale,
         * by building a throwaway context from a copy of the current configuration. Returns an
         * empty string once the application reference has been cleared.
         */
        fun getString(resId: Int, vararg formatArgs: Any): String {
            val context = instance.get() ?: return ""

            val targetLocale = LocaleManager(context).targetLocale
            val locale = Locale(targetLocale)
            val config = context.resources.configuration
            val confCopy = Configuration(config)
            confCopy.setLocale(locale)
            val updatedContext = context.createConfigurationContext(confCopy)

            // An empty vararg uses the plain overload, so a resource containing a bare percent
            // sign is returned as is instead of going through the formatter.
            return if (formatArgs.isEmpty()) {
                updatedContext.resources.getString(resId)
            } else {
                updatedContext.resources.getString(resId, *formatArgs)
            }
        }

    }

    lateinit var appContainer: AppContainer
    @Inject lateinit var remoteConfig: FirebaseRemoteConfig

    /**
     * Built on first access with no locking, which relies on every access happening on one thread.
     */
    val appComponent: ApplicationComponent by lazy(mode = LazyThreadSafetyMode.NONE) {
        DaggerApplicationComponent
            .builder()
            .applicationModule(ApplicationModule(this))
            .build()
    }

    override fun onCreate() {
        super.onCreate()

        FirebaseApp.initializeApp(this)

        // Set before the analyzer-process return below, so getString and the trackers still find a
        // context in that process.
        instance = WeakReference(this)

        appContainer = AppContainer()

        if (LeakCanary.isInAnalyzerProcess(this)) {
            return
        }

        // Must come before initPicasso and initAppMetrica, because both read remoteConfig and
        // reading the lateinit before injection throws.
        injectMembers()

        initializeLeakDetection()
        initPicasso()
        initAppMetrica()

        PreferenceHolder.setContext(applicationContext)
        PreferenceHolder.setSerializer(GsonSerializer(Gson()))

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    private fun injectMembers() {
        appComponent.inject(this)
    }

    private fun initializeLeakDetection() {
    }

    private fun initPicasso() {
        val builder = Picasso.Builder(applicationContext)

        val okClient = picassoClient(applicationContext)
        builder.downloader(OkHttp3Downloader(okClient))

        Picasso.setSingletonInstance(builder.build())
    }

    private fun initAppMetrica() {
        // An empty key leaves AppMetrica inactive and the flag false, so the trackers skip it.
        val appMetricaKey = remoteConfig.getString(APP_METRICA_API_KEY)
        if (appMetricaKey.isNotEmpty()) {
            // Creating an extended library configuration.
            val config = YandexMetricaConfig.newConfigBuilder(appMetricaKey)
                .withLocationTracking(true)
                .withCrashReporting(true)
                .withNativeCrashReporting(true)
                .withLogs()
                .build()
            YandexMetrica.activate(applicationContext, config)

            // Set only after activate returns; track and setUser check this flag before each
            // AppMetrica call.
            yandexMetricaIsActive = true
            YandexMetrica.enableActivityAutoTracking(this)
        }
    }

    inner class AppContainer {
        private val applicationScope = GlobalScope
        /**
         * Receives the in-app product IDs it works with and the application scope for its
         * coroutines.
         */
        val billingDataSource = BillingDataSource.getInstance(
            this@App, applicationScope, arrayListOf(
                "newbubble.pay.179",
                "googleplay.bubblepay.1990",
                "googleplay.bubblepay.529",
                "googleplay.bubblepay.849",
                "googleplay.bubblepay.279",
            )
        )
    }

    /**
     * Builds the OkHttp client behind Picasso with one-minute connect, write and read timeouts and
     * at most 15 concurrent requests, with the rest queued by the dispatcher. It adds a disk cache
     * in the app cache directory and two interceptors, which run in the order they are added.
     */
    private fun picassoClient(
        context: Context,
        stagingInterceptor: Interceptor = object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()
                val builder = request.newBuilder()

                // Read on every request, so a changed remote value applies without rebuilding the
                // client. A blank value sends no Authorization header.
                val credentials = remoteConfig.getString(CREDENTIALS)
                if (credentials.isNotBlank()) {
                    // Basic scheme over the UTF-8 bytes: for example "a:b" becomes "Basic YTpi".
                    // NO_WRAP keeps line breaks out of the header value.
                    val auth = "Basic " + Base64.encodeToString(
                        credentials.toByteArray(),
                        Base64.NO_WRAP
                    )
                    builder.addHeader("Authorization", auth)
                }
                return chain.proceed(builder.build())
            }
        },
        userAgentInterceptor: Interceptor = object : Interceptor {

            override fun intercept(chain: Interceptor.Chain): Response {
                val original = chain.request()

                // header() replaces any User-Agent already set instead of adding a second one.
                val requestBuilder = original.newBuilder()
                    .header(
                        "User-Agent",
                        PICASSO_USER_AGENT
                    )

                val request = requestBuilder.build()
                return chain.proceed(request)
            }
        }): okhttp3.OkHttpClient {
        return okhttp3.OkHttpClient
            .Builder().apply {
                connectTimeout(1, TimeUnit.MINUTES)
                writeTimeout(1, TimeUnit.MINUTES)
                readTimeout(1, TimeUnit.MINUTES)

                val dispatcher = okhttp3.Dispatcher()
                dispatcher.maxRequests = 15
                dispatcher(dispatcher)

                cache(okhttp3.Cache(context.cacheDir, PICASSO_CACHE_SIZE))

                addInterceptor(stagingInterceptor)

                addInterceptor(userAgentInterceptor)
            }.build()
    }
}
