/*
 * Shows the comment list for a product passed in the hosting activity's intent. onCreate reads the
 * product from the intent extra, or asks the activity to go back if it is absent, and subscribes
 * to the view model's product details and failures. onViewCreated sets up the RecyclerView,
 * renders the intent's product at once and then requests fresh details. Each details update hides
 * progress and refills the adapter, while a failure hides progress and offers a refresh action
 * that repeats the load.
 */
package digital.neuron.bubble.features.products

import android.os.Bundle
import android.view.View

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.adapters.holders.CommentItem
import digital.neuron.bubble.core.exception.Failure
import digital.neuron.bubble.core.extension.failureObserve
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.data.Person
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.viewmodels.ProductsViewModel

import javax.inject.Inject

class CommentsFragment : BaseFragment() {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var productAdapter: ContentAdapter

    override fun layoutId(): Int = R.layout.fragment_comments

    private lateinit var productsViewModel: ProductsViewModel
    /**
     * Set from the intent in onCreate and replaced by each non-null details update, so later
     * reloads and retries use the stored id.
     */
    private lateinit var product: Product

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)

        // If the activity was started without this extra, the view model is never created and the
        // fragment asks the activity to go back.
        requireActivity().intent?.getParcelableExtra<Product>("INTENT_PARAM_PRODUCT")?.let { product ->
            appComponent.inject(this)
            this.product = product
            // Both observers are attached in onCreate, so they are set up once per fragment
            // instance rather than once per created view.
            productsViewModel = ViewModelProviders.of(this, viewModelFactory).get(ProductsViewModel::class.java).apply {
                observe(productDetails, ::renderProduct)
                failureObserve(failure, ::handleFailure)
            }
        }
            ?: run {
                activity?.onBackPressed()
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeView()
        // Rendering the intent's product first fills the list before any network result arrives;
        // loadProduct then shows progress again until details or a failure come back.
        renderProduct(product)
        loadProduct()
    }

    private fun initializeView() {
        (activity as? AppCompatActivity)?.supportActionBar?.title = getString(R.string.screen_title_comments)
        requireView().findViewById<RecyclerView>(R.id.rvComments).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvComments).adapter = productAdapter
    }

    private fun loadProduct() {
        showProgress()
        // The result arrives through the productDetails observer registered in onCreate, or
        // through the failure observer.
        productsViewModel.loadProductDetails(product.id, false)
    }

    /**
     * Called both directly and by the observer; a null value only hides progress and leaves the
     * list as it was.
     */
    private fun renderProduct(prod: Product?) {
        hideProgress()
        prod?.let {
            product = prod
            // Each call builds a fresh list of four CommentItem values, the same on every update,
            // and assigns it to the adapter.
            productAdapter.collection =
                mutableListOf<CommentItem>().apply {
                    add(
                        CommentItem(
                            "comment1",
                            Person(
                                name = "Бесобой",
                                photo = "https://images.example/avatar1.jpg"
                            ),
                            5,
                            1555322400000,
                            "Мне понравилось!"
                        )
                    )
                    add(
                        CommentItem(
                            "comment2",
                            Person(
                                name = "Игорь Гром",
                                photo = "https://images.example/avatar2.jpg"
                            ),
                            3,
                            1552176000000,
                            "Круто!"
                        )
                    )
                    add(
                        CommentItem(
                            "comment3",
                            Person(
                                name = "Бесобой",
                                photo = "https://images.example/avatar1.jpg"
                            ),
                            1,
                            1555232400000,
                            "ну если годно, то можно и почитать. хотя конечно \"наши\" комиксы это еще та штука... :/"
                        )
                    )

                    add(
                        CommentItem(
                            "comment4",
                            Person(
                                name = "Бесобой",
                                photo = "https://images.example/avatar1.jpg"
                            ),
                            1,
                            1521072000000,
                            "ну если годно, то можно и почитать. хотя конечно \"наши\" комиксы это еще та штука... :/"
                        )
                    )
                }
        }
    }

    private fun handleFailure(failure: Failure) {
        // Only network and server failures produce a message; a server failure prefers its own
        // text and falls back to the generic string when that text is null.
        when (failure) {
            is Failure.NetworkConnection -> renderFailure(R.string.failure_network_connection)
            is Failure.ServerError -> renderFailure(failure.text ?: getString(R.string.failure_server_error))
        }
    }

    /**
     * Both overloads hide progress and pass loadProduct as the refresh action, so tapping it
     * repeats the request with the current product id.
     */
    private fun renderFailure(@StringRes message: Int) {
        hideProgress()
        notifyWithAction(message, R.string.action_refresh, ::loadProduct)
    }

    private fun renderFailure(message: String) {
        hideProgress()
        notifyWithAction(message, R.string.action_refresh, ::loadProduct)
    }

}
