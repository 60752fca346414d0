/*
 * Shows the end-of-chapter screen for a comic and drives the single that comes after it: buying
 * it, downloading it or opening it. The library view model supplies the next single and then its
 * download status, and each status change re-runs setupButton. The billing listener callbacks run
 * from SKU details to the billing flow to a purchase, which becomes an in-app order through the
 * order view model. A successful order consumes the purchase and fetches the next single again so
 * the button shows it as owned. onCreate must have set params before onViewCreated, because every
 * fetch reads its ids.
 */
package digital.neuron.bubble.features.comics

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import digital.neuron.bubble.R
import digital.neuron.bubble.billing.BillingDataSource
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.getScreenWidth
import digital.neuron.bubble.core.extension.loadToTarget
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.data.SingleInfo
import digital.neuron.bubble.data.SingleLib
import digital.neuron.bubble.data.setCost
import digital.neuron.bubble.features.products.ProductActivity
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.viewmodels.LibraryViewModel
import digital.neuron.bubble.viewmodels.OrderViewModel
import digital.neuron.bubble.viewmodels.ProductsViewModel
import javax.inject.Inject
import jp.wasabeef.picasso.transformations.BlurTransformation
import kotlinx.coroutines.launch

/**
 * Billing callbacks reach this fragment only while it is the registered listener: it registers
 * shortly after view creation and again on every resume, and it unregisters in onDestroy.
 */
class FinalPageFragment : BaseFragment(), BillingDataSource.InAppResultListener {
    /**
     * The last in-app order state acted on; the observer compares against it so a repeated SUCCESS
     * emission does not consume and refetch a second time.
     */
    private var inAppOrderCreatingState: OrderViewModel.InAppState?  = null
    /**
     * Set only when the argument really is a Params; otherwise the first read in onViewCreated
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var params: Params
    private lateinit var orderViewModel: OrderViewModel
    private lateinit var productsViewModel: ProductsViewModel
    override fun layoutId() = R.layout.fragment_finish_page
    var singleInfo: SingleInfo? = null

    private lateinit var libraryViewModel: LibraryViewModel
    /**
     * Kept so its observers can be removed once a different next single arrives.
     */
    private var statusesLive: LiveData<List<SingleInfo>>? = null
    var next: SingleLib? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        arguments?.getSerializable(EXTRA_PARAMS)?.let { data ->
            if (data is Params) {
                params = data
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        libraryViewModel = ViewModelProviders.of(this, viewModelFactory).get(LibraryViewModel::class.java).apply {
            observe(nextSingle) {
                it?.let {
                    next = it
                    showNextSingle()
                    // Drops the status observer of the previous single so its late updates cannot
                    // overwrite singleInfo for the new one.
                    statusesLive?.removeObservers(this@FinalPageFragment)
                    // Asks for the status of this one id; the observer takes the first element, so
                    // an empty list leaves singleInfo null and the button offers a download.
                    statusesLive = libraryViewModel.getStatusesByIds(listOf(next?.id ?: ""))
                    statusesLive?.let {
                        observe(it) { statuses ->
                            singleInfo = statuses?.firstOrNull()
                            setupButton()
                        }
                    }
                }
            }
            failureObserve(failure, ::handleFailure)
            getNext(params.comicsId, params.seriesId, params.archId, params.bookId)
        }

        orderViewModel = ViewModelProviders.of(this, viewModelFactory).get(OrderViewModel::class.java).apply {
            observe(inAppOrderCreatingStateLive) {
                // Acts only on a change into SUCCESS, so a SUCCESS delivered again, for example
                // after a configuration change, is ignored.
                if (inAppOrderCreatingState != it && it == OrderViewModel.InAppState.SUCCESS) {
                    inAppOrderCreatingState = it
                    lifecycleScope.launch {
                        // The product's priceLink is the product id handed to the consume call.
                        billingProcessor?.consumeInAppPurchase(next?.digitalProduct?.priceLink)
                    }
                    libraryViewModel.getNext(params.comicsId, params.seriesId, params.archId, params.bookId)
                } else if (it == OrderViewModel.InAppState.FAILURE) {
                    lifecycleScope.launch {
                        billingProcessor?.consumeInAppPurchase(next?.digitalProduct?.priceLink)
                    }
                }
            }
            failureObserve(failure, ::handleFailure)
        }

        productsViewModel = ViewModelProviders.of(this, viewModelFactory).get(ProductsViewModel::class.java).apply {
            // Any product details emission, such as after a free product is added to the library,
            // refreshes the next single so its ownership is re-read.
            observe(productDetails) { _ ->
                libraryViewModel.getNext(params.comicsId, params.seriesId, params.archId, params.bookId)
            }
            failureObserve(failure, ::handleFailure)
        }

        // Runs on the looper of the calling thread after 100 ms; onResume also registers the
        // listener.
        Handler().postDelayed({
            billingProcessor?.setListener(this)
        },100)
    }

    private fun showNextSingle() {
        next?.cover?.url?.let {
            // The image loads at half the screen width, and the callback looks the views up again
            // through the nullable view because the fragment view may be gone by then.
            requireView().findViewById<ImageView>(R.id.ivCover).context?.let { context ->
                loadToTarget(it, context.getScreenWidth() / 2) { bitmap ->
                    view?.findViewById<ImageView>(R.id.ivCover)?.let { cover ->
                        view?.findViewById<ImageView>(R.id.ivBlur)?.let { blur ->
                            if (bitmap != null) {
                                cover.setImageBitmap(bitmap)
                                // The blur gets a copy, so the bitmap shown on the cover is not
                                // the one passed into the transformation.
                                blur.setImageBitmap(BlurTransformation(blur.context, 50).transform(bitmap.copy(bitmap.config, bitmap.isMutable)))
                            } else {
                                // A failed load clears both images instead of leaving an older
                                // cover in place.
                                cover.setImageDrawable(null)
                                blur.setImageDrawable(null)
                            }
                        }
                    }
                }
            }
        }
        requireView().findViewById<ImageView>(R.id.ivBtnClose).click {
            activity?.finish()
        }
        requireView().findViewById<TextView>(R.id.comicsTitle).text = params.comicsName
        requireView().findViewById<TextView>(R.id.nextTitle).text = next?.name ?: ""
        setupButton()

    }

    /**
     * A null purchase is ignored. Otherwise the button is disabled and shows processing until a
     * new status or next single makes setupButton enable it again.
     */
    private fun onProductPurchased(details: Purchase?) {
        if (details != null)
            next?.digitalProduct?.let { product ->
                requireView().findViewById<TextView>(R.id.tvBtn).isEnabled = false
                requireView().findViewById<TextView>(R.id.tvBtn).text = getString(R.string.processing)
                orderViewModel.createInAppOrder(product, details, params.comicsId)
            }
    }

    /**
     * Returns null when no next single is known yet. In the other cases it returns the button
     * after setting its text and click action for the purchase or download state.
     */
    fun setupButton(): TextView? {
        val next = next ?: return null

        val button = requireView().findViewById<TextView>(R.id.tvBtn)
        button.isEnabled = true
        val digitalProduct = next.digitalProduct
        // Only an explicit false counts as not owned; a missing meta or flag falls through to the
        // download-status branch.
        if (digitalProduct?.meta?.isOwned == false) {
            next.digitalProduct?.let { product ->
                product.setCost(button, getString(R.string.buy_for))
                button.click { view ->
                    activity?.let {
                        if (next.digitalProduct?.meta?.isFree == true) {
                            productsViewModel.addFreeProductToLib(product)
                        } else {
                            val priceLink = next.digitalProduct?.priceLink
                            // With a price link the purchase goes through billing, and the SKU
                            // details come back in onSuccessLoadDetails; without one the product
                            // screen opens.
                            if (!priceLink.isNullOrBlank()) {
                                lifecycleScope.launch {
                                    billingProcessor?.querySkuDetails(priceLink)
                                }
                            } else {
                                startActivity(ProductActivity.callingIntent(view.context, product, false))
                            }
                        }
                    }
                }
            }
        } else when (singleInfo?.status ?: run {
            button.text = getString(R.string.download)
            button.click {
                libraryViewModel.startLoad(next.id, next.seriesId ?: "")
            }
            return button
        }) {
            SingleInfo.STATUS.WAITING_FOR_LOAD, SingleInfo.STATUS.LOADING -> {
                // For example, 30 downloaded of 120 gives 3000 / 120 = 25; a total of 0 is not
                // guarded against.
                button.text = getString(R.string.download_percent, (singleInfo!!.downloaded * 100) / singleInfo!!.total)
                button.click {
                    libraryViewModel.cancelReq(next.id)
                }
            }
            SingleInfo.STATUS.COMPLETED -> {
                button.text = getString(R.string.read)
                button.click {
                    // The new Params combine the next single's id and name with the current
                    // series, arch and book ids, and an empty source when none is recorded.
                    navigator.readComics(it.context, Params(next.id, params.seriesId, params.archId, params.bookId, next.name, source = singleInfo?.source
                            ?: ""), params.comicsId, singleInfo?.readPercent())
                    activity?.finish()
                }
            }
            else -> {
                button.text = getString(R.string.download)
                button.click {
                    libraryViewModel.startLoad(next.id, next.seriesId ?: "")
                }
            }
        }
        return button
    }

    /**
     * Only these three failure types are handled; any other failure, or null, is ignored.
     */
    private fun handleFailure(failure: Failure?) {
        when (failure) {
            is Failure.NetworkConnection -> {
                activity?.finish()
            }
            is Failure.ServerError -> notify(failure.text ?: getString(R.string.failure_server_error))
            is Failure.InAppPurchmentFailure -> notify(failure.error?.message ?: getString(R.string.failure_server_error))
        }
    }

    //in app
    override fun onDestroy() {
        super.onDestroy()
        // Clears the listener so the billing processor does not call back into a destroyed
        // fragment.
        billingProcessor?.setListener(null)
    }

    override fun onResume() {
        super.onResume()
        billingProcessor?.setListener(this)
    }

    /**
     * Billing errors are wrapped as purchase failures so they show through the same notification
     * path.
     */
    override fun onError(text: String) {
        handleFailure(Failure.InAppPurchmentFailure(Throwable(text)))
    }

    override fun onSuccessPayment(purchase: Purchase?) {
        onProductPurchased(purchase)
    }

    override fun onSuccessLoadDetails(details: SkuDetails?) {
        // requireActivity throws if the fragment has been detached by the time the details arrive.
        lifecycleScope.launch {
            billingProcessor?.launchBillingFlow(requireActivity(), details)
        }
    }

    companion object {
        private const val EXTRA_PARAMS = "extra_params"
        /**
         * Stores params as Serializable under EXTRA_PARAMS, where onCreate reads them back.
         */
        fun newInstance(
                params: Params
        ): FinalPageFragment {
            val instance = FinalPageFragment()
            val args = Bundle()
            args.putSerializable(EXTRA_PARAMS, params)
            instance.arguments = args
            return instance
        }
    }

    /**
     * Filled by appComponent.inject in onCreate, before any button click can reach it.
     */
    @Inject
    lateinit var navigator: Navigator
}
