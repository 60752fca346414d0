/*
 * Shows a product's authors or characters as a list, reading the product and the list type from
 * the hosting activity's intent. onCreate decodes both and subscribes to the view model's product
 * details and failures. onViewCreated sets the toolbar title and the list, renders the product
 * from the intent at once, then requests fresh details with progress shown. Each details update
 * hides progress and replaces the adapter's collection. A failure shows an indefinite snackbar
 * whose refresh action repeats the load.
 */
package digital.neuron.bubble.features.products

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.adapters.holders.PersonItem
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.viewmodels.ProductsViewModel
import kotlinx.android.synthetic.main.fragment_authors.*
import javax.inject.Inject

class AuthorsFragment : BaseFragment() {

    override fun layoutId() = R.layout.fragment_authors

    private lateinit var product : Product
    private lateinit var type : AuthorsActivity.Companion.TYPE

    private lateinit var productsViewModel: ProductsViewModel

    @Inject
    lateinit var productAdapter: ContentAdapter

    @Inject
    lateinit var navigator: Navigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        appComponent.inject(this)

        // A missing intent or extra falls back to 0, which is AUTHORS. An int outside TYPE's range
        // would throw from the array index.
        type = AuthorsActivity.Companion.TYPE.values()[requireActivity().intent?.getIntExtra(AuthorsActivity.INTENT_EXTRA_PARAM_TYPE, 0) ?: 0]
        // Without a product the activity is asked to go back, and product and productsViewModel
        // both stay uninitialized.
        requireActivity().intent?.getParcelableExtra<Product>(AuthorsActivity.INTENT_EXTRA_PARAM_PRODUCT)?.let { product ->

            appComponent.inject(this)
            this.product = product

            productsViewModel = ViewModelProviders.of(this, viewModelFactory).get(ProductsViewModel::class.java)

            with(productsViewModel) {

                observe(productDetails, ::renderProduct)
                failureObserve(failure, ::handleFailure)
            }

        } ?: activity?.onBackPressed() ?: run {
            activity?.onBackPressed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skips all view setup on the no-product path, where loadProduct would touch an
        // uninitialized view model.
        if (!::product.isInitialized) return

        initializeView()
        renderProduct(product)
        loadProduct()
    }

    private fun initializeView() {
        (activity as? AppCompatActivity)?.supportActionBar?.let {
            it.title = when(type) {
                AuthorsActivity.Companion.TYPE.AUTHORS -> getString(R.string.screen_title_authors)
                AuthorsActivity.Companion.TYPE.CHARACTERS -> getString(R.string.screen_title_characters)
            }
        }

        rvAuthors.layoutManager = LinearLayoutManager(context)
        rvAuthors.adapter = productAdapter
    }

    private fun loadProduct() {
        // Progress shown here is hidden again by renderProduct or renderFailure, whichever the
        // view model reports.
        showProgress()
        productsViewModel.loadProductDetails(product.id, false)
    }


    private fun renderProduct(product: Product?) {
        hideProgress()

        product?.let {

            this.product = it
            // The collection is replaced wholesale. Authors pass true as PersonItem's second
            // argument, and characters use its default.
            productAdapter.collection = when(type) {
                AuthorsActivity.Companion.TYPE.AUTHORS -> product.authors.map { author ->
                    PersonItem(author, true)
                }

                AuthorsActivity.Companion.TYPE.CHARACTERS -> product.characters.map { character ->
                    PersonItem(character)
                }
            }

        }
    }

    private fun handleFailure(failure: Failure?) {
        // Failure types other than these two match no branch and show no message.
        when (failure) {
            is Failure.NetworkConnection -> renderFailure(R.string.failure_network_connection)
            is Failure.ServerError -> renderFailure(failure.text ?: getString(R.string.failure_server_error))
        }
    }

    private fun renderFailure(message: Int) {
        hideProgress()

        // The refresh action calls loadProduct again, which shows progress and repeats the
        // request.
        notifyWithAction(message, R.string.action_refresh) { loadProduct() }
    }

    private fun renderFailure(message: String) {
        hideProgress()

        notifyWithAction(message, R.string.action_refresh) { loadProduct() }
    }
}
