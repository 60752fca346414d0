/*
 * Central screen navigation: each method builds an Intent, either through the target activity's
 * callingIntent helper or as a plain class or link Intent, and starts it from the given Context,
 * Activity or Fragment. The only state is the injected authenticator and network handler, and only
 * showMain reads them, to decide which screens to stack above MainActivity. Four methods can run a
 * shared-element scene transition from the views in Extras. Product views and reader openings are
 * also reported to tracking functions after the activity starts, and screens that return a result
 * use request codes owned by their activities.
 */
package digital.neuron.bubble.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import digital.neuron.bubble.R
import digital.neuron.bubble.core.platform.NetworkHandler
import digital.neuron.bubble.data.Arch
import digital.neuron.bubble.data.BookLib
import digital.neuron.bubble.data.Bookmarks
import digital.neuron.bubble.data.CatalogNode
import digital.neuron.bubble.data.Person
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.data.SeriesLib
import digital.neuron.bubble.data.SingleLib
import digital.neuron.bubble.data.Special
import digital.neuron.bubble.features.comics.BookmarksActivity
import digital.neuron.bubble.features.comics.Params
import digital.neuron.bubble.features.comics.ReaderActivity
import digital.neuron.bubble.features.comics.ReaderSettingsActivity
import digital.neuron.bubble.features.login.Authenticator
import digital.neuron.bubble.features.login.LoginActivity
import digital.neuron.bubble.features.main.MainActivity
import digital.neuron.bubble.features.main.ProfileEditActivity
import digital.neuron.bubble.features.main.WebViewActivity
import digital.neuron.bubble.features.main.library.ArchDetailsActivity
import digital.neuron.bubble.features.main.library.MyProductsActivity
import digital.neuron.bubble.features.main.library.SeriesActivity
import digital.neuron.bubble.features.products.AuthorsActivity
import digital.neuron.bubble.features.products.AuthorsActivity.Companion.TYPE
import digital.neuron.bubble.features.products.BasketActivity
import digital.neuron.bubble.features.products.CommentsActivity
import digital.neuron.bubble.features.products.NodeActivity
import digital.neuron.bubble.features.products.OrderActivity
import digital.neuron.bubble.features.products.ProductActivity
import digital.neuron.bubble.openReaderTrack
import digital.neuron.bubble.repositories.UserRepository
import digital.neuron.bubble.showProductTrack
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Scoped as a singleton by the injector, so every screen that receives a Navigator shares one
 * instance; it holds no mutable state of its own.
 */
@Singleton
class Navigator
@Inject constructor(
    private val authenticator: Authenticator,
    private val networkHandler: NetworkHandler
) {
    // Carries the views a caller wants to animate into the next screen; of these, only ImageView
    // and TextView instances become shared elements.
    class Extras(val transitionSharedElements: List<View>) {}

    fun showLogin(context: Context) {
        context.startActivity(LoginActivity.callingIntent(context))
    }

    /**
     * Должно позвать только в том случае, если мы хотим полностью удалить все предыдущие Activity. К какому-то
     * Activity вернуться не получится
     */
    fun showMain(context: Context, user: UserRepository.UserLocal? = null, characters: String? = null) {
        // Intents added to the builder form the new back stack in order, with MainActivity at the
        // bottom; startActivities puts the task-clearing flags on this first intent and shows the
        // last intent added.
        val stackBuilder = TaskStackBuilder.create(context).apply { addNextIntent(MainActivity.callingIntent(context)) }
        // isConnected is nullable, and null counts as offline, the same as false: offline, only
        // MainActivity is started.
        if (networkHandler.isConnected == true) {
            // A user passed in by the caller skips the authenticator check, so Login is stacked
            // only when there is neither a given user nor a logged-in one.
            if (user == null && authenticator.userLoggedIn().not()) {
                stackBuilder.addNextIntent(LoginActivity.callingIntent(context))
            }
            // A non-blank value opens the person web page on top; online, logged out and with a
            // value, the stack is Main, Login, WebView, and Back leads to Login and then to Main.
            if (characters != null && characters.isNotBlank()) {
                stackBuilder.addNextIntent(WebViewActivity.personCallingIntent(
                        context,
                        Person(url = characters),
                        author = false
                    ))
            }
        }
        stackBuilder.startActivities()
    }

    fun showNodeDetails(context: Context, node: CatalogNode, isEnglishContent: Boolean) {
        NodeActivity.start(context, node, isEnglishContent)
    }

    fun showProductDetails(activity: Activity, product: Product, navigationExtras: Extras? = null, isEnglishContent: Boolean = false) {
        // View.transitionName and scene transitions exist only from API 21; below that, or without
        // extras, the plain start in the else branch is used.
        if (navigationExtras != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Views of other types are dropped; each kept view is paired with its transitionName,
            // which the target layout must share for the animation to match.
            val sharedElementPairs = navigationExtras.transitionSharedElements.filter { 
                        it is ImageView || it is TextView
                    }.map { 
                        Pair(it as View, it.transitionName) 
                    }.toTypedArray()
            activity.startActivity(
                ProductActivity.callingIntent(activity, product, isEnglishContent),
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                        activity,
                        *sharedElementPairs
                    ).toBundle()
            )
        } else {
            activity.startActivity(ProductActivity.callingIntent(activity, product, isEnglishContent))
        }
        // Tracking runs after the start call in both branches, so it records every product
        // opening, animated or not.
        showProductTrack(product)
    }

    // Same shared-element pattern as showProductDetails, without tracking.
    fun showSeriesDetails(activity: Activity, series: SeriesLib, navigationExtras: Extras? = null) {
        if (navigationExtras != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val sharedElementPairs = navigationExtras.transitionSharedElements.filter {
                        it is ImageView || it is TextView
                    }.map {
                        Pair(it as View, it.transitionName)
                    }.toTypedArray()
            activity.startActivity(
                SeriesActivity.callingIntent(activity, series),
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity,
                    *sharedElementPairs
                ).toBundle()
            )
        } else {
            activity.startActivity(SeriesActivity.callingIntent(activity, series))
        }
    }

    fun showArchDetails(context: Context, arch: Arch, seriesId: String, seriesName: String = "", navigationExtras: Extras? = null) {
        // ArchDetailsActivity.callingIntent takes seriesName before seriesId, the reverse of this
        // method's parameter order.
        context.startActivity(ArchDetailsActivity.callingIntent(context, arch, seriesName, seriesId))
    }

    fun showBookDetails(context: Context, book: BookLib, seriesId: String, seriesName: String = "", navigationExtras: Extras? = null) {
        // Books open the same ArchDetailsActivity as arches, through a callingIntent that accepts
        // a BookLib.
        context.startActivity(ArchDetailsActivity.callingIntent(context, book, seriesName, seriesId))
    }

    fun showSpecialDetails(activity: Activity, special: Special, navigationExtras: Extras? = null) {
    }

    fun showSingle(context: Context, single: SingleLib) {
        // Null name or series id become empty strings, and the arch and book ids stay null, so the
        // reader opens the single on its own.
        readComics(context, single.id, single.name.orEmpty(), single.seriesId.orEmpty(), source = single.source)
    }

    // seriesIds pairs a series id with its name; without one both are empty.
    fun showArch(activity: Activity, arch: Arch) {
        // Infix to binds tighter than the elvis operator, so the fallback is the pair of two empty
        // strings, used when seriesIds is null or empty.
        val (seriesId, seriesName) = arch.seriesIds?.firstOrNull() ?: "" to ""
        showArchDetails(activity, arch, seriesId, seriesName)
    }

    fun showBook(activity: Activity, book: BookLib) {
        val (seriesId, seriesName) = book.seriesIds?.firstOrNull() ?: "" to ""
        showBookDetails(activity, book, seriesId, seriesName)
    }

    // Delegates without extras, so no shared-element transition is run.
    fun showSeries(activity: Activity, series: SeriesLib) = showSeriesDetails(activity, series)

    // The library tab of MainActivity, through the app's own link.
    fun showLibrary(activity: Activity) {
        // The link is resolved by intent filters; if no activity matches it, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("app://bubble/library")))
    }

    fun showMySingles(activity: Activity, series: SeriesLib) {
        showMyProduct(activity, series, MyProductsActivity.ScreenType.SINGLES)
    }

    fun showMyArchs(activity: Activity, series: SeriesLib) {
        showMyProduct(activity, series, MyProductsActivity.ScreenType.ARCHS)
    }

    fun showMyBooks(activity: Activity, series: SeriesLib) {
        showMyProduct(activity, series, MyProductsActivity.ScreenType.BOOKS)
    }

    // The three public wrappers above differ only in the ScreenType passed here.
    private fun showMyProduct(activity: Activity, series: SeriesLib, myProductsType : MyProductsActivity.ScreenType) {
        activity.startActivity(MyProductsActivity.callingIntent(activity, series, myProductsType))

    }

    fun showBasket(activity: Activity) {
        activity.startActivity(Intent(activity, BasketActivity::class.java))
    }

    fun readComics(context: Context, singleId: String, singleName: String, seriesId: String,
                   archId: String? = null, bookId: String? = null, prevSingleId: String? = null,
                   percent: String? = null, source: String? = null) {
        // Params is built positionally: single id, series id, arch id, book id, then the single
        // name; a null source becomes an empty string.
        readComics(context, Params(singleId, seriesId, archId, bookId, singleName, source = source ?: ""), prevSingleId, percent)
    }

    fun readComics(context: Context, params: Params, prevSingleId: String? = null, percent: String? = null) {
        context.startActivity(ReaderActivity.callingIntent(context, params))
        // Tracking runs after the reader is started; a null percent is sent as an empty string.
        openReaderTrack(percent ?: "", params.comicsId, prevSingleId, params.source)
    }

    fun showReaderSettings(context: Context) {
        context.startActivity(Intent(context, ReaderSettingsActivity::class.java))
    }

    fun showBookmarks(activity: Activity, bookmarks : Bookmarks) {
        // The result comes back to this activity's onActivityResult with request code
        // BookmarksActivity.REQ_CODE.
        activity.startActivityForResult(BookmarksActivity.callingIntent(activity, bookmarks), BookmarksActivity.REQ_CODE)
    }

    fun showOrder(context: Context, id: String) {
        context.startActivity(OrderActivity.callingIntent(context, id))
    }

    fun showMergePurchases(context: Context) {
        // Passes null as the destination, unlike the profile and promo-code methods that pass a
        // navigation id.
        context.startActivity(ProfileEditActivity.callingIntent(context, null))
    }

    fun showEditProfile(context: Context) {
        context.startActivity(ProfileEditActivity.callingIntent(context, R.id.profileEditScreen))
    }

    fun showPromoCode(context: Context) {
        context.startActivity(ProfileEditActivity.callingIntent(context, R.id.promoCodeFragment))
    }

    fun showBFaceForResult(activity: Activity?) {
        // With a null activity nothing is started and no result will arrive.
        if (activity != null) {
            // Request code ProfileEditActivity.REQ_CODE is shared with the Fragment overload, so
            // either caller gets the result under the same code.
            activity.startActivityForResult(activity.let { ProfileEditActivity.callingIntent(it, R.id.profileBFace) }, ProfileEditActivity.REQ_CODE)
        }
    }

    fun showBFaceForResult(fragment: Fragment) {
        // The result returns to the fragment's onActivityResult; requireContext throws
        // IllegalStateException if the fragment is not attached.
        fragment.startActivityForResult(fragment.requireContext().let { ProfileEditActivity.callingIntent(it, R.id.profileBFace) }, ProfileEditActivity.REQ_CODE)
    }

    fun showAuthors(activity: Activity, product: Product, type: TYPE, navigationExtras: Extras? = null) {
        // Same shared-element pattern as showProductDetails; the TYPE value is passed through
        // unchanged to AuthorsActivity.
        if (navigationExtras != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val sharedElementPairs = navigationExtras.transitionSharedElements.filter {
                        it is ImageView || it is TextView
                    }.map {
                        Pair(it as View, it.transitionName)
                    }.toTypedArray()
            activity.startActivity(
                AuthorsActivity.callingIntent(activity, product, type),
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity,
                    *sharedElementPairs
                ).toBundle()
            )
        } else {
            activity.startActivity(AuthorsActivity.callingIntent(activity, product, type))
        }
    }

    fun showComments(activity: Activity, product: Product, navigationExtras: Extras? = null) {
        // Same shared-element pattern again, opening comments for the product without tracking.
        if (navigationExtras != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val sharedElementPairs = navigationExtras.transitionSharedElements.filter {
                it is ImageView || it is TextView
            }.map {
                Pair(it as View, it.transitionName)
            }.toTypedArray()
            activity.startActivity(
                CommentsActivity.callingIntent(activity, product),
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity,
                    *sharedElementPairs
                ).toBundle()
            )
        } else {
            activity.startActivity(CommentsActivity.callingIntent(activity, product))
        }
    }


}
