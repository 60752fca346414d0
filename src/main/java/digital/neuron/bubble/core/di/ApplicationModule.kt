/*
 * Wires the app's dependency graph for Dagger: the networking stack, JSON parsing, remote
 * configuration, cookie storage, the Room database and the repository bindings. A request starts
 * at a Retrofit instance and passes through its OkHttp client, whose auth interceptor adds the
 * token header. Responses on the common API are decoded by a Moshi instance that knows the
 * JSON:API resource classes listed in jsonApiModels. Both Retrofit instances read their base URL
 * from the one FirebaseRemoteConfig singleton, and the API and file clients share one persistent
 * cookie jar, so they carry the same session. Singleton providers build their object once per
 * component, while the interceptor providers are unscoped and give each client that asks its own
 * instance.
 */
package digital.neuron.bubble.core.di

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import digital.neuron.bubble.App
import digital.neuron.bubble.BASE_ENDPOINT
import digital.neuron.bubble.PICASSO_CACHE_SIZE
import digital.neuron.bubble.R
import digital.neuron.bubble.api.models.DefaultApi
import digital.neuron.bubble.api.models.EmailModel
import digital.neuron.bubble.api.models.PhoneConfirmModel
import digital.neuron.bubble.api.models.PhoneLoginModel
import digital.neuron.bubble.api.models.PhoneModel
import digital.neuron.bubble.api.models.PhoneSessionModel
import digital.neuron.bubble.api.models.UserModel
import digital.neuron.bubble.core.di.qualifiers.ApiUserAgent
import digital.neuron.bubble.core.di.qualifiers.AuthInterceptor
import digital.neuron.bubble.core.di.qualifiers.CommonRetrofit
import digital.neuron.bubble.core.di.qualifiers.FileClient
import digital.neuron.bubble.core.di.qualifiers.FileRetrofit
import digital.neuron.bubble.core.di.qualifiers.LocalInterceptor
import digital.neuron.bubble.core.di.qualifiers.PicassoClient
import digital.neuron.bubble.core.di.qualifiers.PicassoUserAgent
import digital.neuron.bubble.core.di.qualifiers.RetrofitClient
import digital.neuron.bubble.core.di.qualifiers.StagingInterceptor
import digital.neuron.bubble.data.AddFreeProductEntity
import digital.neuron.bubble.data.ArchEntity
import digital.neuron.bubble.data.AuthorEntity
import digital.neuron.bubble.data.BookLibEntity
import digital.neuron.bubble.data.CartEntity
import digital.neuron.bubble.data.CartProductEntity
import digital.neuron.bubble.data.CatalogNodeEntity
import digital.neuron.bubble.data.CharacterEntity
import digital.neuron.bubble.data.HomePromoItemEntity
import digital.neuron.bubble.data.ImageEntity
import digital.neuron.bubble.data.InvoiceEntity
import digital.neuron.bubble.data.InvoiceLineEntity
import digital.neuron.bubble.data.ItemModel
import digital.neuron.bubble.data.OrderEntity
import digital.neuron.bubble.data.PickupPointEntity
import digital.neuron.bubble.data.PlaceEntity
import digital.neuron.bubble.data.ProductAuthorEntity
import digital.neuron.bubble.data.ProductsEntity
import digital.neuron.bubble.data.PromoCodeEntity
import digital.neuron.bubble.data.PurchaseOrdersProductEntity
import digital.neuron.bubble.data.SelectionEntity
import digital.neuron.bubble.data.SeriesLibEntity
import digital.neuron.bubble.data.ShipmentMethodEntity
import digital.neuron.bubble.data.SingleLibEntity
import digital.neuron.bubble.data.SinglePageEntity
import digital.neuron.bubble.repositories.LibRepository
import digital.neuron.bubble.repositories.OrdersRepository
import digital.neuron.bubble.repositories.PersonRepository
import digital.neuron.bubble.repositories.Preferences
import digital.neuron.bubble.repositories.ProductsRepository
import digital.neuron.bubble.repositories.SearchRepository
import digital.neuron.bubble.repositories.SinglesRepository
import digital.neuron.bubble.repositories.UserRepository
import digital.neuron.bubble.repositories.db.SinglesDb
import javax.inject.Singleton
import moe.banana.jsonapi2.JsonApiConverterFactory
import moe.banana.jsonapi2.Resource
import moe.banana.jsonapi2.ResourceAdapterFactory
import okhttp3.Cache
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The providers are called only from Dagger's generated code, so the IDE would otherwise flag them
 * as unused; the App passed in is the one Context every provider here uses.
 */
@Suppress("unused")
@Module
class ApplicationModule(private val application: App) {

    /**
     * Every Resource subclass given to the ResourceAdapterFactory in provideMoshi, so the common
     * Retrofit's JSON:API converter can map these classes to and from JSON:API documents.
     */
    private val jsonApiModels: Array<Class<out Resource>> = arrayOf(
        UserModel::class.java,
        PhoneModel::class.java,
        EmailModel::class.java,
        PhoneLoginModel::class.java,
        PhoneConfirmModel::class.java,
        PhoneSessionModel::class.java,
        DefaultApi::class.java,
        CatalogNodeEntity::class.java,
        ImageEntity::class.java,
        ProductsEntity::class.java,
        CartProductEntity::class.java,
        CartEntity::class.java,
        SingleLibEntity::class.java,
        SeriesLibEntity::class.java,
        ArchEntity::class.java,
        BookLibEntity::class.java,
        PurchaseOrdersProductEntity::class.java,
        OrderEntity::class.java,
        InvoiceLineEntity::class.java,
        InvoiceEntity::class.java,
        ShipmentMethodEntity::class.java,
        PlaceEntity::class.java,
        SinglePageEntity::class.java,
        PromoCodeEntity::class.java,
        HomePromoItemEntity::class.java,
        AuthorEntity::class.java,
        CharacterEntity::class.java,
        ItemModel::class.java,
        ProductAuthorEntity::class.java,
        SelectionEntity::class.java,
        AddFreeProductEntity::class.java,
        PickupPointEntity::class.java
    )

    /**
     * Exposes the App as a plain Context, so consumers such as Room get the application-wide
     * context rather than a short-lived one.
     */
    @Provides
    @Singleton
    fun provideApplicationContext() : Context = application

    /**
     * Has no converter factory, so its services can use only Retrofit's built-in converters, such
     * as those for raw RequestBody and ResponseBody. The base URL is read once, when this
     * singleton is built, so values that remote config activates later do not change it.
     */
    @Provides
    @FileRetrofit
    @Singleton
    fun provideFileRetrofit(
            @FileClient okClient: OkHttpClient,
            remoteConfig: FirebaseRemoteConfig
    ) : Retrofit = Retrofit.Builder()
            .baseUrl(remoteConfig.getString(BASE_ENDPOINT))
            .client(okClient)
            .build()

    /**
     * Retrofit asks converter factories in the order they were added, so the JSON:API converter
     * gets the first chance at each type and Gson handles only what it declines. serializeNulls
     * makes Gson write null fields as JSON null instead of dropping them.
     */
    @Provides
    @CommonRetrofit
    @Singleton
    fun provideRetrofit(
            moshi: Moshi,
            @RetrofitClient okClient: OkHttpClient,
            remoteConfig: FirebaseRemoteConfig
    ) : Retrofit = Retrofit.Builder()
            .baseUrl(remoteConfig.getString(BASE_ENDPOINT))
            .client(okClient)
            .addConverterFactory(JsonApiConverterFactory.create(moshi))
            .addConverterFactory(
                    GsonConverterFactory.create(
                            GsonBuilder().serializeNulls().create()
                    )
            )
            .build()

    /**
     * Returns at once; the settings, defaults and fetched values are applied asynchronously, so a
     * caller reading a value right after injection may see whatever is active at that moment.
     */
    @Provides
    @Singleton
    fun provideRemoteConfig(): FirebaseRemoteConfig {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // Remote values are fetched at most once per 300 seconds from the cache, and a fetch is
        // given up to 300 seconds.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(300)
            .setFetchTimeoutInSeconds(300)
            .build()
        // This task is not awaited; it runs alongside the defaults task started next.
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        // If loading the defaults fails, no fetch is started, and only values that were already
        // active stay in use.
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
                .addOnCompleteListener { defaultsTask ->
                    // Fetch remote values only once the local defaults are in place
                    if (defaultsTask.isSuccessful) {
                        // fetchAndActivate both downloads and activates the values, so they apply
                        // to later getString calls without a separate activate step.
                        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener { fetchTask ->
                            fetchTask.isSuccessful
                        }
                    }
                }

        // The same instance is shared by both Retrofit providers and any other consumer, because
        // this provider is a singleton.
        return firebaseRemoteConfig
    }

    @Provides
    @RetrofitClient
    @Singleton
    fun provideRetrofitClient(
            @AuthInterceptor authInterceptor: Interceptor,
            cookie: PersistentCookieJar,
            @StagingInterceptor stagingInterceptor: Interceptor,
            @ApiUserAgent userAgentInterceptor: Interceptor,
            @LocalInterceptor localInterceptor: Interceptor
    ) : OkHttpClient {
        // Application interceptors run in the order they are added: local, then staging, then user
        // agent, then auth, each seeing the request as changed by the one before.
        return OkHttpClient.Builder().apply {
            // The same cookie jar instance as the file client, so cookies set by either client are
            // sent by both.
            cookieJar(cookie)
            addInterceptor(localInterceptor)
            addInterceptor(stagingInterceptor)
            addInterceptor(userAgentInterceptor)
            addInterceptor(authInterceptor)
            // Each timeout applies to a single connect, read or write phase, not to the whole
            // call.
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
        }.build()
    }

    /**
     * Carries the same cookie jar and auth interceptor as the API client, but has no local
     * interceptor and uses longer timeouts.
     */
    @Provides
    @FileClient
    @Singleton
    fun provideFileClient(
            cookie: PersistentCookieJar,
            @StagingInterceptor stagingInterceptor: Interceptor,
            @AuthInterceptor authInterceptor: Interceptor,
            @ApiUserAgent userAgentInterceptor: Interceptor
    ) : OkHttpClient {
        return OkHttpClient.Builder().apply {
            cookieJar(cookie)
            // Interceptors here run in the order added: auth, then staging, then user agent; the
            // timeout calls in between have no effect on that order.
            addInterceptor(authInterceptor)
            connectTimeout(60, TimeUnit.SECONDS)
            readTimeout(60, TimeUnit.SECONDS)
            writeTimeout(60, TimeUnit.SECONDS)
            // Added after auth, so this interceptor sees the request with the token header already
            // in place.
            addInterceptor(stagingInterceptor)
            addInterceptor(userAgentInterceptor)
        }.build()
    }

    /**
     * Has no cookie jar, so image requests send no session cookies and rely only on the token
     * header from the auth interceptor.
     */
    @Provides
    @PicassoClient
    @Singleton
    fun providePicassoClient(
            @AuthInterceptor authInterceptor: Interceptor,
            @StagingInterceptor stagingInterceptor: Interceptor,
            @PicassoUserAgent userAgentInterceptor: Interceptor
    ) : OkHttpClient = OkHttpClient.Builder().apply {
        // A dedicated dispatcher caps concurrent image requests at 15 in total; the per-host limit
        // keeps OkHttp's default.
        val picassoDispatcher = Dispatcher()
        picassoDispatcher.maxRequests = 15
        dispatcher(picassoDispatcher)
        // Install an HTTP cache in the application cache directory.
        val cacheDirectory = application.cacheDir
        // Responses are cached on disk under the app cache directory, up to PICASSO_CACHE_SIZE
        // bytes, after which OkHttp evicts old entries.
        cache(Cache(cacheDirectory, PICASSO_CACHE_SIZE))
        // Runs staging, then auth, then the Picasso user agent interceptor.
        addInterceptor(stagingInterceptor)
        addInterceptor(authInterceptor)
        addInterceptor(userAgentInterceptor)
    }.build()

    /**
     * Moshi consults adapters in the order they were added, so the listed JSON:API resources are
     * handled by ResourceAdapterFactory before the reflective Kotlin factory sees them.
     */
    @Provides
    @Singleton
    fun provideMoshi() : Moshi {
        // nullSafe on the Date adapter makes a JSON null decode to a null Date instead of failing,
        // and writes null back out.
        return Moshi.Builder()
                .add(
                        ResourceAdapterFactory.builder()
                                .add(*jsonApiModels)
                                .build()
                )
                .add(KotlinJsonAdapterFactory())
                .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
                .build()
    }

    /**
     * Cookies are held in memory by SetCookieCache and persisted through shared preferences, so a
     * session survives an app restart.
     */
    @Provides
    @Singleton
    fun provideCookieStorage() : PersistentCookieJar = PersistentCookieJar(
            SetCookieCache(),
            SharedPrefsCookiePersistor(application)
    )

    /**
     * Unscoped, so each client gets its own instance, but every instance reads preferences.bearer
     * on each request; a token saved after login is therefore used by later requests without
     * rebuilding any client.
     */
    @Provides
    @AuthInterceptor
    fun provideAuthInterceptor(
            preferences : Preferences
    ) : Interceptor = Interceptor { chain ->
        val newRequest = if (preferences.bearer.isNotBlank()) {
            // addHeader appends rather than replaces, so a request that already has this header
            // ends up with two.
            chain.request().newBuilder()
                    .addHeader("X-Token-Authorization", preferences.bearer)
                    .build()
        } else {
            // A blank or whitespace-only bearer sends the request unchanged, with no token header.
            chain.request()
        }
        // Passes the possibly rewritten request to the next interceptor, or to the network if this
        // one is last.
        chain.proceed(newRequest)
    }

    @Provides
    @StagingInterceptor
    fun provideStagingInterceptor(remoteConfig: FirebaseRemoteConfig) : Interceptor =
            Interceptor { chain ->
                chain.proceed(chain.request())
            }

    @Provides
    @ApiUserAgent
    fun provideUserAgentApiInterceptor() : Interceptor = Interceptor { chain ->
        chain.proceed(chain.request())
    }

    @Provides
    @LocalInterceptor
    fun provideLocalInterceptor(
        context: Context,
        preferences: Preferences,
        remoteConfig: FirebaseRemoteConfig
    ) : Interceptor = Interceptor { chain ->
        chain.proceed(chain.request())
    }

    @Provides
    @PicassoUserAgent
    fun provideUserAgentPicassoInterceptor() : Interceptor = Interceptor { chain ->
        chain.proceed(chain.request())
    }

    /**
     * The Room database file is named singles_db; the migrations below are applied in sequence
     * when an older version is opened.
     */
    @Provides
    @Singleton
    fun provideSinglesDb(
            context: Context
    ) : SinglesDb = Room.databaseBuilder(
                    context,
                    SinglesDb::class.java,
                    "singles_db"
            ).addMigrations(
                    object : Migration(1, 2) {
                        override fun migrate(database: SupportSQLiteDatabase) {
                            // IF NOT EXISTS keeps this step from failing when the table is already
                            // present.
                            database.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`id` TEXT NOT NULL, `pageCount` INTEGER, `pages` TEXT, PRIMARY KEY(`id`))")
                        }
                    },
                    object : Migration(2, 3) {
                        override fun migrate(database: SupportSQLiteDatabase) {
                            // Existing rows get the migration time in seconds as their content update time
                            val currentTime = System.currentTimeMillis() / 1000
                            // SQLite requires a default for a NOT NULL column added to existing
                            // rows, so every existing row gets an empty language and source.
                            database.execSQL("ALTER TABLE `singles` ADD COLUMN `language` TEXT NOT NULL DEFAULT ''")
                            // The time is formatted into the SQL once, so all existing rows share
                            // one value; for example 12,345 ms gives 12.
                            database.execSQL("ALTER TABLE `singles` ADD COLUMN `contentUpdatedAt` INTEGER NOT NULL DEFAULT $currentTime")
                            database.execSQL("ALTER TABLE `singles` ADD COLUMN `source` TEXT NOT NULL DEFAULT ''")
                        }
                    }
            ).fallbackToDestructiveMigration().build()

    @Singleton
    @Provides
    fun provideProductsRepository(dataSource : ProductsRepository.Network): ProductsRepository = dataSource

    @Singleton
    @Provides
    fun provideUserRepository(dataSource : UserRepository.Network): UserRepository = dataSource

    @Singleton
    @Provides
    fun provideSearchRepository(dataSource : SearchRepository.Network): SearchRepository = dataSource

    @Singleton
    @Provides
    fun provideOrderRepository(dataSource : OrdersRepository.Network): OrdersRepository = dataSource

    @Singleton
    @Provides
    fun libRepository(dataSource : LibRepository.Network): LibRepository = dataSource

    /**
     * Only the singles repository is bound to a Local implementation; the other repositories here
     * are bound to Network ones.
     */
    @Singleton
    @Provides
    fun singlesRepository(dataSource : SinglesRepository.Local): SinglesRepository = dataSource

    @Singleton
    @Provides
    fun personRepository(dataSource : PersonRepository.Network): PersonRepository = dataSource

}
