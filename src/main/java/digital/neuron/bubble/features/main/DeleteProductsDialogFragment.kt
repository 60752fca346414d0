/*
 * A bottom sheet that shows a list of products and lets the user either delete them or close the
 * sheet. newInstance packs the products into the arguments as a Parcelable array, and
 * onViewCreated unpacks them and fills the injected adapter with mini product rows. Each of the
 * two buttons reports its choice through the action callback and then dismisses the sheet.
 * deleteTitle and action are plain fields, so the caller sets them on the instance before the view
 * is created.
 */
package digital.neuron.bubble.features.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import digital.neuron.bubble.App
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.adapters.holders.MiniProductItem
import digital.neuron.bubble.core.di.ApplicationComponent
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.data.Product
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

class DeleteProductsDialogFragment : BottomSheetDialogFragment() {

    enum class ActionType {
        DELETE, CLOSE
    }

    @Inject
    lateinit var contentAdapter: ContentAdapter

    val appComponent by lazy(LazyThreadSafetyMode.NONE) {
        ((activity?.application) as App).appComponent
    }

    private lateinit var products: List<Product>

    var deleteTitle = ""

    /**
     * Gets DELETE with the unpacked product list, or CLOSE with null; if it is left null, a tap
     * only dismisses the sheet.
     */
    var action: ((action: ActionType, data: List<Product>?) -> Unit)? =
            null

    @MainThread
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injecting here sets contentAdapter before onViewCreated uses it, and it requires the
        // hosting activity's application to be App.
        appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_delete_prods_menu, container, false)

    @MainThread
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Array elements that are not a Product are dropped, and missing arguments give an empty
        // list, so the sheet still opens with no rows.
        products = arguments?.getParcelableArray(PRODUCTS_KEY)?.mapNotNull {
            (it as? Product)
        } ?: emptyList()

        // A blank title keeps the text the layout already gives the delete button.
        if (deleteTitle.isNotBlank()) {
            view.findViewById<AppCompatTextView>(R.id.tvMenuDelete).text = deleteTitle
        }

        requireView().findViewById<AppCompatTextView>(R.id.tvMenuDelete).click {
            action?.invoke(ActionType.DELETE, products)
            close()
        }
        requireView().findViewById<AppCompatTextView>(R.id.tvMenuClose).click {
            action?.invoke(ActionType.CLOSE, null)
            close()
        }

        requireView().findViewById<RecyclerView>(R.id.rvProducts).apply {
            layoutManager = LinearLayoutManager(this@DeleteProductsDialogFragment.context)
            adapter = contentAdapter.apply {
                // Replaces the adapter's whole collection each time the view is created, with one
                // transparent-background row per product.
                collection = products.map {
                    MiniProductItem(product = it).apply {
                        background = R.color.transparent
                    }
                }
            }
        }
    }

    private fun close() {
        dismiss()
    }

    companion object {
        @JvmStatic
        fun newInstance(prods: List<Product>): DeleteProductsDialogFragment {
            return DeleteProductsDialogFragment().apply {
                arguments = Bundle().apply {
                    // Storing the list as a typed array requires Product to be Parcelable;
                    // onViewCreated reads it back under the same key.
                    putParcelableArray(PRODUCTS_KEY, prods.toTypedArray())
                }
            }
        }

        private const val PRODUCTS_KEY = "products_key"
    }
}
