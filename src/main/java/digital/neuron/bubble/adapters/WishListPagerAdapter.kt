/*
 * Supplies a fixed two-page pager for the wish list: a digital page at position 0 and a physical
 * page at position 1. Each page is a WishListPageFragment for that product type. Every page it
 * creates forwards its item count and selection-mode changes to the optional callbacks given to
 * the constructor, so the host hears from whichever page reports. Titles follow the same position
 * mapping.
 */
package digital.neuron.bubble.adapters

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import digital.neuron.bubble.R
import digital.neuron.bubble.features.main.WishListPageFragment
import digital.neuron.bubble.viewmodels.ProductsViewModel

class WishListPagerAdapter(
    private val context: Context,
    fm: FragmentManager,
    private val currentCount: ((Int) -> Unit)? = null,
    private val selectMode: ((Boolean, ProductsViewModel.TYPE?) -> Unit)? = null
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Positions other than 0 and 1 fall back to a digital page. With a count of two, such
     * positions are not expected.
     */
    override fun getItem(position: Int): WishListPageFragment {
        return when (position) {
            0 -> {
                WishListPageFragment.newInstance(ProductsViewModel.TYPE.DIGITAL).apply {
                    // Callbacks are attached to each new fragment. If the constructor callback is
                    // null, the report does nothing.
                    countCallback = {
                        currentCount?.invoke(it)
                    }
                    selectModeCallback = { on, type ->
                        selectMode?.invoke(on, type)
                    }
                }
            }
            1 -> {
                WishListPageFragment.newInstance(ProductsViewModel.TYPE.PHYSICAL).apply {
                    countCallback = {
                        currentCount?.invoke(it)
                    }
                    selectModeCallback = { on, type ->
                        selectMode?.invoke(on, type)
                    }
                }
            }
            else -> {
                WishListPageFragment.newInstance(ProductsViewModel.TYPE.DIGITAL).apply {
                    countCallback = {
                        currentCount?.invoke(it)
                    }
                    selectModeCallback = { on, type ->
                        selectMode?.invoke(on, type)
                    }
                }
            }
        }
    }

    override fun getPageTitle(position: Int): String? {
        return when (position) {
            0 -> context.getString(R.string.tab_digital)
            1 -> context.getString(R.string.tab_physical)
            else -> null
        }
    }

    override fun getCount() = 2


}
