/*
 * Builds the profile screen as one RecyclerView list, rebuilt from scratch from the current user
 * and that user's latest orders. onCreate creates a login and an order view model, and their
 * LiveData observers call renderProfile, which hands the finished item list to ContentAdapter.
 * loadProfile starts the refresh indicator and the order load. It runs on every resume, on every
 * swipe and from the refresh action of failure messages. Each successful render or failure handler
 * stops the indicator again. An options menu adds a locale item whose icon follows the target
 * locale.
 */
package digital.neuron.bubble.features.main

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.adapters.holders.DividerItem
import digital.neuron.bubble.adapters.holders.ProfileHeaderItem
import digital.neuron.bubble.adapters.holders.ProfileMenu2Item
import digital.neuron.bubble.adapters.holders.ProfileMenuFooterItem
import digital.neuron.bubble.adapters.holders.ProfileMenuHeaderItem
import digital.neuron.bubble.adapters.holders.ProfileMenuItem
import digital.neuron.bubble.adapters.holders.ProfileOrderItem
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.color
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.extension.spannable
import digital.neuron.bubble.core.extension.viewModel
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.features.main.library.LocalSinglesActivity
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.repositories.UserRepository
import digital.neuron.bubble.viewmodels.LoginViewModel
import digital.neuron.bubble.viewmodels.OrderViewModel

import kotlinx.android.synthetic.main.fragment_profile.*

import javax.inject.Inject

class ProfileFragment : BaseFragment() {

    @Inject
    lateinit var contentAdapter: ContentAdapter

    @Inject
    lateinit var navigator: Navigator

    /**
     * Last user the list was rendered for, kept as a copy. Null selects the signed-out menu.
     * Comparing it with each new value decides whether the list jumps back to the top.
     */
    private var user: UserRepository.UserLocal? = null
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var orderViewModel: OrderViewModel

    override fun layoutId() = R.layout.fragment_profile

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before the view models are built, so contentAdapter and navigator are set
        // before any observer can call renderProfile.
        appComponent.inject(this)
        setHasOptionsMenu(true)
        loginViewModel = viewModel(viewModelFactory) {
            observe(user) {
                // The copy is compared with == (equals), so re-emitting an equal user gives false
                // and keeps the scroll position. Signing in or out (null vs non-null) or any
                // changed field gives true and scrolls to the top.
                val user = it?.copy()
                val needScrollUp = this@ProfileFragment.user != user
                this@ProfileFragment.user = user
                renderProfile(needScrollUp)
            }
            failureObserve(failure, ::handleFailure)
        }

        orderViewModel = viewModel(viewModelFactory) {
            observe(currentOrderLive) {
                if (it != null) {
                    // Setting null fires this observer again with null, which the check ignores.
                    // So each non-null order triggers exactly one reload, and a re-attached
                    // observer is not handed the stale order again.
                    currentOrderLive.value = null // сброс
                    loadLastOrders()
                }
            }
            // Redraws with the default needScrollUp = false. renderProfile reads
            // lastOrdersLive.value itself rather than using the emitted value.
            observe(lastOrdersLive) { renderProfile() }
            failureObserve(failure, ::handleFailure)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeView()
    }

    private fun initializeView() {
        rvProfile.layoutManager = LinearLayoutManager(context)
        rvProfile.adapter = contentAdapter
        // A pull-to-refresh gesture reruns the same load path as onResume.
        swipeToRefresh.setOnRefreshListener { loadProfile() }
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the fragment resumes, so the list reflects changes made on screens
        // opened from it.
        loadProfile()
    }

    private fun loadProfile() {
        // The ?. skips the indicator when the synthetic view is absent. renderProfile and
        // renderFailure later switch it off without that guard.
        swipeToRefresh?.isRefreshing = true
        showProgress()
        loginViewModel.user
        orderViewModel.loadLastOrders()
    }

    /**
     * Rebuilds the whole list in a fixed order: header, orders, optional merge section, account
     * section, info links, footer. Nothing is diffed against the previous list.
     */
    private fun renderProfile(needScrollUp: Boolean = false) {
        hideProgress()
        swipeToRefresh.isRefreshing = false
        val collection = contentAdapter

        val list = ArrayList<BaseContentItem>()
        user?.let {
            val header = ProfileHeaderItem(it) { loginViewModel.confirmEmail() }
            list.add(header)
            // Before the first order load completes, the value is null, so the header shows with
            // no orders instead of failing.
            val orders = (orderViewModel.lastOrdersLive.value ?: emptyList()).map {
                // Each order row has three callbacks. The row opens the detail screen with the id
                // under "order_ID", the second action goes through navigator, and the third asks
                // before deleting.
                ProfileOrderItem(
                    order = it,
                    clickItem = { order, _ ->
                        rvProfile.findNavController().navigate(
                            R.id.ordersDetailScreen,
                            Bundle().apply { putString("order_ID", order.id) })
                    },
                    clickAction2 = { order, _ ->
                        navigator.showOrder(rvProfile.context, order.id)
                    },
                    clickAction3 = { order, _ ->
                        showDeleteOrderDialog(order.id)
                    })
            }
            list.addAll(orders)
            // Only an explicit false adds the merge section; true leaves it out.
            if (it.isMerged == false) {
                list.add(
                    ProfileMenuHeaderItem(
                        getString(R.string.purhashes),
                        haveBadge = true
                    )
                )
                val mergeItem =
                    ProfileMenuItem(getString(R.string.merge_purhashes), click = {
                        navigator.showMergePurchases(requireContext())
                    })
                list.add(mergeItem)
                list.add(DividerItem())
            }

        }

        list.add(ProfileMenuHeaderItem(getString(R.string.my_account)))
        // The let block ends with list.add(...), which returns a Boolean, never null. So the run
        // branch below executes only when user is null.
        user?.let { it ->
            list.add(ProfileMenuItem(getString(R.string.myorders),  click = {
                Navigation.findNavController(rvProfile).navigate(R.id.ordersScreen)
            }))
            list.add(DividerItem())
            list.add(ProfileMenuItem(getString(R.string.wishlist), click = {
                Navigation.findNavController(rvProfile).navigate(R.id.wishListScreen)
            }))
            list.add(DividerItem())
            ProfileMenuItem(
                caption = getString(R.string.loaded_singles),
                click = {
                    context?.let {
                        startActivity(LocalSinglesActivity.callingIntent(it))
                    }
                }
            ).also {
                list.add(it)
            }
            list.add(DividerItem())
            list.add(ProfileMenuItem(getString(R.string.promocode), click = {
                navigator.showPromoCode(requireContext())
            }))
            list.add(DividerItem())
            list.add(ProfileMenuItem(getString(R.string.contacts), click = {
                navigator.showEditProfile(requireContext())
            }))
            list.add(DividerItem())
            list.add(ProfileMenuItem(getString(R.string.logout), false) {
                loginViewModel.logout()
            })
            list.add(DividerItem())
        } ?: run {
            // Signed-out users still get the local singles entry, followed by a login item.
            list.add(ProfileMenuItem(
                caption = getString(R.string.loaded_singles),
                click = {
                    context?.let {
                        startActivity(LocalSinglesActivity.callingIntent(it))
                    }
                }
            ))
            list.add(ProfileMenuItem(getString(R.string.enter), false) {
                navigator.showLogin(swipeToRefresh.context)
            })
        }

        // These links are added for signed-in and signed-out users alike. Each opens
        // WebViewActivity with a different TYPE.
        list.apply {
            add(ProfileMenu2Item(getString(R.string.shiping)) {
                WebViewActivity.start(context, WebViewActivity.Companion.TYPE.DELIVERY)
            })
            add(ProfileMenu2Item(getString(R.string.payment)) {
                WebViewActivity.start(
                    context,
                    WebViewActivity.Companion.TYPE.PAYMENT
                )
            })
            add(
                ProfileMenu2Item(getString(R.string.return_exchange)) {
                    WebViewActivity.start(context, WebViewActivity.Companion.TYPE.REFUND)
                })
            add(
                ProfileMenu2Item(getString(R.string.guaranties)) {
                    WebViewActivity.start(context, WebViewActivity.Companion.TYPE.GUARANTEES)
                })
            add(ProfileMenu2Item(getString(R.string.ua)) {
                WebViewActivity.start(context, WebViewActivity.Companion.TYPE.AGREEMENT)
            })
            add(ProfileMenu2Item(getString(R.string.policy)) {
                WebViewActivity.start(context, WebViewActivity.Companion.TYPE.PRIVACY)
            })
            add(ProfileMenu2Item(getString(R.string.contacts_short)) {
                WebViewActivity.start(context, WebViewActivity.Companion.TYPE.CONTACTS)
            })
            add(ProfileMenu2Item(getString(R.string.map_galaxy)) {
                WebViewActivity.start(context, WebViewActivity.Companion.TYPE.MAP)
            })
            add(ProfileMenuFooterItem("${getString(R.string.app_name)} Version 1.9.2:(202)"))
        }

        // Replaces the adapter's whole collection with the freshly built list.
        collection.collection = list
        if (needScrollUp) {
            // Posting defers the scroll until after the new list is applied. Looking the view up
            // again through view? means nothing happens if the view is gone by the time the post
            // runs.
            rvProfile.post {
                view?.findViewById<RecyclerView>(R.id.rvProfile)?.scrollToPosition(0)
            }
        }
    }

    /**
     * ServerError prefers the text carried by the failure and falls back to the generic server
     * message. Failure types not listed here are not rendered.
     */
    private fun handleFailure(failure: Failure) {
        when (failure) {
            is Failure.NetworkConnection -> renderFailure(R.string.failure_network_connection)
            is Failure.ServerError -> renderFailure(
                failure.text ?: getString(R.string.failure_server_error)
            )
            is Failure.NotAuthError -> renderFailure(R.string.failure_not_auth_error)

        }
    }

    /**
     * Overload for string resource ids. Like the String overload, it stops both progress
     * indicators and offers a refresh action that calls loadProfile.
     */
    private fun renderFailure(message: Int) {
        swipeToRefresh.isRefreshing = false
        hideProgress()
        notifyWithAction(message, R.string.action_refresh) { loadProfile() }
    }

    /**
     * Overload for ready-made text, such as a server message.
     */
    private fun renderFailure(message: String) {
        swipeToRefresh.isRefreshing = false
        hideProgress()
        notifyWithAction(message, R.string.action_refresh) { loadProfile() }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The profile_menu inflated here supplies the R.id.locale item that the methods below look
        // up.
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.profile_menu, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Runs before the menu is shown, so the icon matches the current target locale each time.
        setLanguageIcon(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.locale -> {
                // Returning true marks the locale item as handled. Every other item goes to the
                // superclass.
                showLanguageDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setLanguageIcon(menu: Menu) {
        // If localeManager or its targetLocale is null, the icon stays as inflated. Target "en"
        // shows ic_ru, and any other value shows ic_eng.
        localeManager?.targetLocale?.let {
            menu.findItem(R.id.locale).setIcon(
                when (it) {
                    "en" -> R.drawable.ic_ru
                    else -> R.drawable.ic_eng
                }
            )
        }
    }

    /**
     * Evaluates to null and shows nothing when the fragment has no context.
     */
    private fun showDeleteOrderDialog(id: String) = context?.let {
        AlertDialog.Builder(it, R.style.BubbleDialogTheme)
            .setTitle(R.string.dialog_cancel_order_title)
            .setMessage(spannable {
                // The message text is tinted with a fixed ARGB color parsed from a hex string.
                color(Color.parseColor("#b3ffffff")) {
                    getString(R.string.dialog_cancel_order_message)
                }
            })
            .setPositiveButton(getString(R.string.yes)) { dialog, _ ->
                orderViewModel.deleteOrder(id)
                // Deletion is requested from the view model first, then the dialog is closed. The
                // No button only closes the dialog.
                dialog.dismiss()
            }
            .setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }
            .show()
    }

}
