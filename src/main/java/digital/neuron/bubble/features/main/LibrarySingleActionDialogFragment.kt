/*
 * Shows a bottom sheet that lists products and offers read, update, delete and close actions for
 * them. newInstance stores the products and the ordinal of a Type in the fragment arguments.
 * onViewCreated reads them back, fills the list and chooses which controls to show from the type.
 * Each menu tap reports an ActionType through the action callback and then dismisses the sheet.
 */
package digital.neuron.bubble.features.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import digital.neuron.bubble.App
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.adapters.holders.MiniProductItem
import digital.neuron.bubble.core.di.ApplicationComponent
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.data.Product
import kotlinx.android.synthetic.main.fragment_library_single_action_menu.*
import javax.inject.Inject

class LibrarySingleActionDialogFragment : BottomSheetDialogFragment() {

    private lateinit var products: List<Product>
    private lateinit var type: Type
    /**
     * Set by the caller after creation. If it is null, a tap only dismisses the sheet. CLOSE
     * passes null instead of the product list.
     */
    var action: ((ActionType, List<Product>?) -> Unit)? = null

    @Inject
    lateinit var contentAdapter: ContentAdapter

    /**
     * Works only while the fragment is attached and the application is an App.
     */
    val appComponent: ApplicationComponent by lazy(LazyThreadSafetyMode.NONE) {
        (activity?.application as App).appComponent
    }

    enum class Type {
        READ,
        UPDATE,
        UNSPECIFIED
    }

    enum class ActionType {
        READ,
        UPDATE,
        DELETE,
        CLOSE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run here, because onViewCreated then uses contentAdapter.
        appComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_library_single_action_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Elements that are not Product are dropped, and missing arguments give an empty list.
        products =
            arguments?.getParcelableArray(PRODUCTS_KEY).orEmpty().mapNotNull {
                (it as? Product)
            }

        // getInt gives 0 for a missing key, so a missing key gives READ. UNSPECIFIED comes only
        // from null arguments or an ordinal with no match, such as 7.
        type =
            ( arguments?.getInt(TYPE_KEY) ?.let {
                 Type.values().firstOrNull { types -> types.ordinal == it}
               } )
                ?: Type.UNSPECIFIED

        tvMenuRead.click {
            action?.invoke(ActionType.READ, products)
            close()
        }

        tvMenuUpdate.click {
            action?.invoke(ActionType.UPDATE, products)
            close()
        }

        tvMenuDelete.click {
            action?.invoke(ActionType.DELETE, products)
            close()
        }

        tvMenuClose.click {
            action?.invoke(ActionType.CLOSE,null)
            close()
        }

        rvProducts.layoutManager = LinearLayoutManager(context)
        // The injected adapter's collection is replaced, and each product is shown as a
        // MiniProductItem with a transparent background.
        rvProducts.adapter = contentAdapter.also { adapter ->
            adapter.collection = products.map { MiniProductItem(it).also { it.background = R.color.transparent } }
        }

        // Any type other than READ or UPDATE dismisses the sheet once the views are set up.
        when (type) {
            Type.READ -> {
                tvMenuRead.visible()
                tvMenuUpdate.invisible()
                tvTitle.invisible()
                tvSubTitle.invisible()
                divider2.invisible()
            }

            Type.UPDATE -> {
                tvMenuRead.invisible()
                tvMenuUpdate.visible()
                tvTitle.visible()
                tvSubTitle.visible()
                divider2.visible()
            }

            else -> close()
        }

    }

    private fun close() {
        dismiss()
    }

    companion object {
        private const val PRODUCTS_KEY = "products_key"

        private const val TYPE_KEY = "type_key"

        @JvmStatic
        fun newInstance(prods: List<Product>, type: Type): LibrarySingleActionDialogFragment {
            return LibrarySingleActionDialogFragment().also {
                it.arguments =
                    Bundle().apply {
                        putParcelableArray(PRODUCTS_KEY, prods.toTypedArray())
                        // The type is stored by ordinal, so reordering Type changes how saved
                        // arguments are read.
                        putInt(TYPE_KEY, type.ordinal)
                    }
            }
        }
    }

}
