/*
 * Hosts the app's main navigation: a toolbar, a side drawer, a library shortcut button and a
 * NavHost whose NavController drives every screen change. onCreate wires the drawer menu, toolbar
 * and destination listener, then subscribes to LoginViewModel. The `usr` property is the shared
 * state: each time it is set, the drawer header is redrawn. It is set from the user and failure
 * observers, from onResume and from each drawer opening. Fragments reach the progress overlay and
 * snackbars through the BaseFragmentCallback overrides at the end.
 */
package digital.neuron.bubble.features.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.dpToPx
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.load
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.core.platform.BaseActivity
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.core.platform.NetworkHandler
import digital.neuron.bubble.features.main.library.LocalSinglesActivity
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.repositories.UserRepository
import digital.neuron.bubble.viewmodels.LoginViewModel
import javax.inject.Inject
import jp.wasabeef.picasso.transformations.CropCircleTransformation

/**
 * Implements BaseFragmentCallback so hosted fragments can show the progress overlay and snackbars
 * without knowing this activity's layout.
 */
class MainActivity : BaseActivity(false, true, false), BaseFragment.BaseFragmentCallback {

    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var networkHandler: NetworkHandler

    private lateinit var loginViewModel: LoginViewModel
    private lateinit var navController: NavController

    /**
     * Computed once on first use: 100 dp converted to pixels, passed to load as the avatar's
     * target size.
     */
    private val avatarSize: Int by lazy { dpToPx(100) }

    /**
     * The setter only rebinds the drawer header from the new value. Assigning the same user again
     * redraws it, and null switches the header to the signed-out state.
     */
    private var usr: UserRepository.UserLocal? = null
        set(value) {
            field = value
            // Takes header index 0, so the NavigationView layout must declare at least one header
            // view.
            val navHeader = findViewById<NavigationView>(R.id.navView).getHeaderView(0)
            value?.let { u ->
                navHeader.findViewById<AppCompatImageView>(R.id.ivAvatar).let { iv ->
                    if (u.avatar.isNullOrBlank().not()) {
                        iv.visible()
                        iv.load(
                            image = u.avatar,
                            size = avatarSize,
                            transformation = CropCircleTransformation()
                        )
                    } else iv.invisible()
                }
                navHeader.findViewById<AppCompatTextView>(R.id.tvProfile).text = u.fullname
                // Both the avatar and the name open the profile destination and then close the
                // drawer, so the new screen is not left behind it.
                navHeader.findViewById<AppCompatImageView>(R.id.ivAvatar).click {
                    navController.navigate(R.id.profileScreen)
                    findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
                }
                navHeader.findViewById<AppCompatTextView>(R.id.tvProfile).click {
                    navController.navigate(R.id.profileScreen)
                    findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
                }
            } ?: let {
                navHeader.findViewById<AppCompatImageView>(R.id.ivAvatar).invisible()
                navHeader.findViewById<AppCompatTextView>(R.id.tvProfile).text = getString(R.string.enter)
                navHeader.findViewById<AppCompatTextView>(R.id.tvProfile).click { navigator.showLogin(this) }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Must run before anything touches navigator or networkHandler, which are lateinit and
        // throw if read before injection.
        appComponent.inject(this)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // Can only succeed after setContentView, because the nav_main_host fragment is looked up
        // in the inflated layout.
        navController = Navigation.findNavController(this, R.id.nav_main_host)

        // The library button is shown only on the home destination. The app bar is re-expanded on
        // every change, so a bar collapsed on one screen does not stay collapsed on the next.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (R.id.homeScreen == destination.id) findViewById<FloatingActionButton>(R.id.fabLib).show()
            else findViewById<FloatingActionButton>(R.id.fabLib).hide()

            findViewById<AppBarLayout>(R.id.appbar).setExpanded(true, true)
        }

        // The debug entry is hidden unconditionally, so it cannot be reached from the drawer.
        findViewById<NavigationView>(R.id.navView).menu.findItem(R.id.debugScreen).isVisible = false

        // Order matters: NavigationView keeps a single item listener, so the custom listener set
        // below replaces the one installed here.
        NavigationUI.setupWithNavController(findViewById<NavigationView>(R.id.navView), navController)
        NavigationUI.setupActionBarWithNavController(this, navController, findViewById<DrawerLayout>(R.id.drawerLayout))

        // Action items are handled here and not marked as selected
        findViewById<NavigationView>(R.id.navView).setNavigationItemSelectedListener {
            when (it.itemId) {
                // Returning false leaves the item unselected. The drawer is closed only if the
                // NavigationView's direct parent is a DrawerLayout.
                R.id.localeScreen -> {
                    showLanguageDialog()
                    (findViewById<NavigationView>(R.id.navView).parent as? DrawerLayout)
                        ?.closeDrawer(findViewById<NavigationView>(R.id.navView))
                    return@setNavigationItemSelectedListener false
                }
                R.id.basketScreen -> {
                    navigator.showBasket(this)
                    (findViewById<NavigationView>(R.id.navView).parent as? DrawerLayout)
                        ?.closeDrawer(findViewById<NavigationView>(R.id.navView))
                    return@setNavigationItemSelectedListener false
                }
                R.id.loadedScreen -> {
                    startActivity(LocalSinglesActivity.callingIntent(this))
                    (findViewById<NavigationView>(R.id.navView).parent as? DrawerLayout)
                        ?.closeDrawer(findViewById<NavigationView>(R.id.navView))
                    return@setNavigationItemSelectedListener false
                }
                else -> {
                    // Any other item is resolved by NavigationUI against a destination with the
                    // same id. The drawer closes only if that navigation happened.
                    val handled = NavigationUI.onNavDestinationSelected(
                        it,
                        navController
                    )
                    if (handled) {
                        (findViewById<NavigationView>(R.id.navView).parent as? DrawerLayout)
                            ?.closeDrawer(findViewById<NavigationView>(R.id.navView))
                    }
                    handled
                }
            }
        }

        // Tints the icon set by setupActionBarWithNavController above. If no icon is present the
        // safe call skips the tint.
        findViewById<Toolbar>(R.id.toolbar).navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)

        findViewById<FloatingActionButton>(R.id.fabLib).click { navController.navigate(R.id.libraryScreen) }

        // A user emission shows that user in the header, and a failure falls back to the
        // signed-out header.
        loginViewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java).apply {
            observe(user) {
                this@MainActivity.usr = it
            }
            failureObserve(failure) {
                this@MainActivity.usr = null
            }
        }

        // Already initialised here: property initialisers run at construction, before onCreate,
        // even though the field is declared further down.
        findViewById<DrawerLayout>(R.id.drawerLayout).addDrawerListener(listener)

        // Without a connection, open the local library
        if (savedInstanceState == null && networkHandler.isConnected != true) navController.navigate(R.id.libraryScreen)
    }

    override fun onResume() {
        super.onResume()

        // Re-reads whatever the LiveData currently holds, so the header reflects a login that
        // finished while this activity was in the background.
        this.usr = loginViewModel.user.value
    }

    private val listener = object : DrawerLayout.DrawerListener {
        override fun onDrawerStateChanged(newState: Int) {}

        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

        override fun onDrawerClosed(drawerView: View) {}

        // Each opening refreshes the header from the view model's current user, the only callback
        // here with work.
        override fun onDrawerOpened(drawerView: View) {
            this@MainActivity.usr = loginViewModel.user.value
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // On any screen other than the graph's start, the home button goes up. On the
                // start screen, where there is nothing to go up to, it opens the drawer. Either
                // way the event is consumed by returning true.
                if (navController.graph.startDestination != navController.currentDestination?.id) {
                    navController.navigateUp()
                } else {
                    findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.START)
                }
                true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * Intent that starts this activity from any context.
         */
        fun callingIntent(context: Context): Intent = Intent(context, MainActivity::class.java)
    }

    override fun showProgress() {
        findViewById<ConstraintLayout>(R.id.progress).visible()
    }

    override fun hideProgress() {
        findViewById<ConstraintLayout>(R.id.progress).invisible()
    }

    /**
     * Resource-id messages are anchored on the drawer's NavigationView, while the String overload
     * below uses the container CoordinatorLayout.
     */
    override fun notify(message: Int) {
        Snackbar.make(findViewById<NavigationView>(R.id.navView), message, Snackbar.LENGTH_SHORT).show()
    }

    override fun notify(message: String) {
        Snackbar.make(findViewById<CoordinatorLayout>(R.id.container), message, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * LENGTH_INDEFINITE keeps the bar until its action is tapped or it is dismissed. Whatever the
     * action returns is ignored.
     */
    override fun notifyWithAction(message: Int, actionText: Int, action: () -> Any) {
        val snackBar = Snackbar
            .make(findViewById<NavigationView>(R.id.navView), message, Snackbar.LENGTH_INDEFINITE)
        snackBar.setAction(actionText) { action.invoke() }
        snackBar.setActionTextColor(ContextCompat.getColor(this, R.color.colorTextPrimary))
        snackBar.show()
    }

    /**
     * Same as the Int overload but takes a ready-made message string. It is still anchored on the
     * NavigationView and tinted with the primary text colour.
     */
    override fun notifyWithAction(message: String, actionText: Int, action: () -> Any) {
        val snackBar = Snackbar
            .make(findViewById<NavigationView>(R.id.navView), message, Snackbar.LENGTH_INDEFINITE)
        snackBar.setAction(actionText) { action.invoke() }
        snackBar.setActionTextColor(ContextCompat.getColor(this, R.color.colorTextPrimary))
        snackBar.show()
    }
}
