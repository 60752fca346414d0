/*
 * Shows the shopping basket screen. It loads the cart and the recommendations each time the screen
 * resumes, and rebuilds the whole list whenever either one arrives. A non-empty cart becomes
 * regular product rows, then an optional preorder section with a coloured note, then a summary row
 * that can start an order or check a promo code. An empty cart becomes an empty-state row followed
 * by recommendations. All three view models report to one failure handler, and the order model's
 * progress and created-order streams drive the overlay and the move to the order screen.
 */
package digital.neuron.bubble.features.products

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.adapters.holders.BasketProductItem
import digital.neuron.bubble.adapters.holders.EmptyProductListItem
import digital.neuron.bubble.adapters.holders.MoreHomeItem
import digital.neuron.bubble.adapters.holders.ProductsHorItem
import digital.neuron.bubble.adapters.holders.SubTitleHomeItem
import digital.neuron.bubble.adapters.holders.SummaryBasketItem
import digital.neuron.bubble.adapters.holders.TitleHomeItem
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.color
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.extension.plus
import digital.neuron.bubble.core.extension.spannable
import digital.neuron.bubble.core.extension.viewModel
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.data.PurchaseOrdersProduct
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.viewmodels.BasketViewModel
import digital.neuron.bubble.viewmodels.HomeViewModel
import digital.neuron.bubble.viewmodels.OrderViewModel
import kotlinx.android.synthetic.main.fragment_basket.*
import javax.inject.Inject

class BasketFragment : BaseFragment() {

    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var basketAdapter: ContentAdapter

    private lateinit var basketViewModel: BasketViewModel
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var orderViewModel: OrderViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the view models are built, because viewModelFactory and
        // navigator are used right below.
        appComponent.inject(this)

        // The cart and recommendation observers both call the same renderer, which reads the
        // current value of both streams, so the first response gives a partial list and the second
        // rebuilds it.
        basketViewModel = viewModel(viewModelFactory) {
            observe(products) { renderProductsList() }
            failureObserve(failure, ::handleFailure)
        }

        homeViewModel = viewModel(viewModelFactory) {
            observe(recsLive) { renderProductsList() }
            failureObserve(failure, ::handleFailure)
        }

        orderViewModel = viewModel(viewModelFactory) {
            observe(progressLive) { if (it == true) progress.visible() else progress.invisible() }
            // After opening the order screen the stored order is reset to null, so a later
            // delivery of the same order does not open the screen again; the let skips the null
            // that follows.
            observe(currentOrderLive) { it?.let { context?.let { ctx -> navigator.showOrder(ctx, it.id) ; orderViewModel.currentOrderLive.postValue(null)} } }
            failureObserve(failure, ::handleFailure)
        }
    }

    override fun layoutId() = R.layout.fragment_basket

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeView()
    }

    private fun initializeView() {
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(getString(R.string.screen_title_basket))
        rvProducts.layoutManager = LinearLayoutManager(context)
        rvProducts.adapter = basketAdapter

        // Consumes clicks on the progress overlay
        progress.click {

        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the list each time the screen is shown again.
        loadProductsList()
    }

    private fun loadProductsList() {
        // The overlay shown here is hidden by renderProductsList, by renderFailure or by the
        // NotAuthError case.
        showProgress()
        basketViewModel.loadBasket()
        homeViewModel.loadRecs()

    }

    private fun renderProductsList() {
        // This runs on whichever response comes first, so the overlay can disappear while the
        // other load is still running.
        hideProgress()
        val products = arrayListOf<BaseContentItem>()
        val cart = basketViewModel.products.value
        // Only the physical count is checked: a null cart or zero physical products falls to the
        // empty branch, even if other items exist.
        if (cart != null && cart.productsCountPhysical != 0) {

            // The count is passed both as the plural quantity and as the format argument, so 3
            // picks the matching plural form and prints 3.
            val titleText = resources.getQuantityString(R.plurals.number_of_products_in_basket, cart.productsCountPhysical, cart.productsCountPhysical)
            (activity as? AppCompatActivity)?.supportActionBar?.setTitle(titleText)

            // partition keeps the cart order. A null meta gives null, and null != true, so such
            // products go with the regular items; only isPreorder() == true goes to preorder.
            val (items, preorder) = cart.physicalProducts.partition { it.product.meta?.isPreorder() != true }

            items.forEach { cartProduct ->
                products.add(cartProduct.product.let { BasketProductItem(it, cartProduct.count, { navigator.showProductDetails(activity as Activity, it) }, { product, count ->
                    cartProduct.count = count
                    // The new count is written into the cart entry first, so changeCount receives
                    // the updated object.
                    basketViewModel.changeCount(cartProduct)
                }, { basketViewModel.removeComics(cartProduct) }) })
            }

            if (preorder.isNotEmpty()) {
                products.add(TitleHomeItem(getString(R.string.preorder)))
                preorder.forEach { cartProduct ->
                    products.add(cartProduct.product.let { BasketProductItem(it, cartProduct.count, { navigator.showProductDetails(activity as Activity, it) }, { product, count ->
                        cartProduct.count = count
                        basketViewModel.changeCount(cartProduct)
                    }, { basketViewModel.removeComics(cartProduct) }) })
                }

                // The note reads grey, white, grey, with the middle part highlighted against the
                // grey text around it.
                val grey = Color.parseColor("#8e8e93")
                products.add(SubTitleHomeItem(spannable {
                    color(grey) { getString(R.string.preorder_cart_meta1) } + " " +
                            color(Color.WHITE) { getString(R.string.preorder_cart_meta2) } + " " +
                            color(grey) { getString(R.string.preorder_cart_meta3) }
                }))
            }

            products.add(SummaryBasketItem(cart, {
                // Every physical product becomes an order line with its id, product and count,
                // together with the promo code id held by basketViewModel. The created order comes
                // back through currentOrderLive.
                orderViewModel.createOrder(it.physicalProducts.map { PurchaseOrdersProduct(it.id, it.product, it.count) }, basketViewModel.promocodeId)
            }, {
                basketViewModel.checkPromoCode(it)
            }))
        } else {
            (activity as? AppCompatActivity)?.supportActionBar?.setTitle(getString(R.string.screen_title_basket))
            products.add(EmptyProductListItem())

            // Recommendations are added only once they have loaded and have products. A null or
            // blank name falls back to the default title.
            homeViewModel.recsLive.value?.let { recs ->
                if (!recs.products.isNullOrEmpty()) {
                    if (recs.name.isNullOrBlank()) {
                        products.add(TitleHomeItem(getString(R.string.we_reccomend)))
                    } else {
                        products.add(TitleHomeItem(recs.name))
                    }
                    products.add(ProductsHorItem(recs.products, false, true, { product, extras -> navigator.showProductDetails(activity as Activity, product, extras) }))
                    // The "more" row is added only when the recommendations carry a catalog node.
                    recs.catalogNode?.let { catalogNode ->
                        products.add(MoreHomeItem(catalogNode.id, {
                            navigator.showNodeDetails(requireContext(), catalogNode, false)
                        }))
                    }
                }
            }

            // The scroll is posted, so it runs after the new collection below has been assigned.
            rvProducts.post {
                rvProducts.scrollToPosition(0)
            }
        }
        // The adapter's collection is replaced as a whole in both branches.
        basketAdapter.collection = products
    }

    /**
     * A null failure or any other subtype matches no branch and does nothing. The promo code case
     * also leaves the progress overlay as it was.
     */
    private fun handleFailure(failure: Failure?) {
        when (failure) {
            is Failure.NetworkConnection -> renderFailure(R.string.failure_network_connection)
            is Failure.NotAuthError -> {
                hideProgress()
                // An auth failure goes straight to login with no retry snackbar.
                context?.let { navigator.showLogin(it) }
            }
            is Failure.ServerError -> renderFailure(failure.text ?: getString(R.string.failure_server_error))
            is Failure.PromoCodeFailure -> {
                // The dialog cannot be cancelled, so only OK closes it, and the OK listener does
                // nothing more.
                AlertDialog.Builder(requireContext(), R.style.BubbleDialogTheme)
                    .setTitle(R.string.all_error)
                    .setMessage(spannable {
                        color(Color.parseColor("#b3ffffff")) {
                            getString(R.string.promocode_error)
                        }
                    })
                    .setPositiveButton(android.R.string.ok, { dia, which ->
                    })
                    .setCancelable(false)
                    .show()
            }
        }
    }

    private fun renderFailure(message: Int) {
        hideProgress()
        // Refresh reruns both loads through loadProductsList, not just the one that failed.
        notifyWithAction(message, R.string.action_refresh, { loadProductsList() })
    }

    private fun renderFailure(message: String) {
        hideProgress()
        // Same as the resource-id overload, for server-supplied text.
        notifyWithAction(message, R.string.action_refresh, { loadProductsList() })
    }
}
