/*
 * Hosts a pager of wish-list pages and a line of text showing how many products it holds. Once the
 * view exists, the pager adapter gets a callback that rewrites that text whenever the adapter
 * reports a count. Its second callback ignores both arguments.
 */
package digital.neuron.bubble.features.main

import android.os.Bundle
import android.view.View

import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.WishListPagerAdapter
import digital.neuron.bubble.core.platform.BaseFragment
import kotlinx.android.synthetic.main.fragment_wishlist.*

class WishListFragment : BaseFragment() {

    override fun layoutId(): Int = R.layout.fragment_wishlist

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeView()
    }

    private fun initializeView() {
        pager?.adapter = WishListPagerAdapter(requireContext(), childFragmentManager, { updateCount(it) }, { _, _ -> })
    }

    private fun updateCount(count: Int) {
        // The count is passed twice: once to choose the plural form and once to fill the
        // placeholder.
        tvCount?.text = resources.getQuantityString(R.plurals.number_of_products_in_basket, count, count)
    }

}
