/*
 * Hosts a pager of content for one catalog node, with a basket icon in the toolbar that shows a
 * count badge. start packs the node and a language flag into the Intent. onCreate reads them back,
 * titles the toolbar with the node name, and hands both to the pager adapter. The basket is
 * reloaded on every resume, and each Cart that arrives updates basketCounter and invalidates the
 * menu, so onPrepareOptionsMenu redraws the badge from the stored count.
 */
package digital.neuron.bubble.features.products

import android.content.Context
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProviders
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.NodePagerAdapter
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.platform.BaseActivity
import digital.neuron.bubble.core.view.CounterDrawable
import digital.neuron.bubble.data.Cart
import digital.neuron.bubble.data.CatalogNode
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.viewmodels.BasketViewModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.node_activity.*

class NodeActivity : BaseActivity() {
    companion object {
        /**
         * Extra keys shared by start, which writes them, and onCreate, which reads them; the two
         * must stay in step.
         */
        private const val EXTRA_NODE = "extra_node"
        private const val EXTRA_LANG = "extra_lang"

        fun start(context: Context, node: CatalogNode, isEnglishContent: Boolean) {
            val intent = Intent(context, NodeActivity::class.java)
            intent.putExtra(EXTRA_NODE, node)
            intent.putExtra(EXTRA_LANG, isEnglishContent)
            context.startActivity(intent)
        }
    }

    @Inject lateinit var navigator: Navigator

    private lateinit var node: CatalogNode
    private var isEnglishContent: Boolean = false

    private lateinit var basketViewModel: BasketViewModel
    // The last count taken from the cart, kept so a rebuilt menu can show it; it stays 0 until a
    // cart has been handled.
    private var basketCounter: Int = 0

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.prod_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        setBasketCount(menu, basketCounter)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow acts the same as Back.
                onBackPressed()
                true
            }
            R.id.basketScreen -> {
                navigator.showBasket(this)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.node_activity)
        appComponent.inject(this)

        // The !! throws when the activity is launched without a node extra, so it should be opened
        // through start. A missing language extra simply reads as false.
        node = intent?.getParcelableExtra(EXTRA_NODE)!!
        isEnglishContent = intent?.getBooleanExtra(EXTRA_LANG, false)!!

        // Set the support action bar
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            title = node.nameNode
            setDisplayHomeAsUpEnabled(true)
        }

        // Keeps two pages on each side of the visible one alive instead of rebuilding them on
        // swipe.
        pager.offscreenPageLimit = 2
        pager.adapter = NodePagerAdapter(this, supportFragmentManager, node, isEnglishContent)

        basketViewModel = ViewModelProviders.of(this, viewModelFactory).get(BasketViewModel::class.java).apply {
            observe(products, ::handleProductsInBasket)
        }
    }

    override fun onResume() {
        super.onResume()
        // The basket is requested on every resume rather than once in onCreate.
        basketViewModel.loadBasket()
    }

    private fun handleProductsInBasket(cart: Cart?) {
        basketCounter = cart?.run {
            // Only productsCountPhysical feeds the badge; a null cart gives 0.
            productsCountPhysical
        } ?: 0
        // Invalidating makes the framework call onPrepareOptionsMenu again, which applies the new
        // basketCounter.
        invalidateOptionsMenu()
    }

    private fun setBasketCount(menu: Menu, count: Int) {
        val menuItem = menu.findItem(R.id.basketScreen)

        val icon = menuItem.icon
        // When the icon is not a LayerDrawable, layerDrawable is null; the badge is still given
        // its count but is never attached, so the icon looks unchanged.
        val layerDrawable = icon as? LayerDrawable

        val badge: CounterDrawable = layerDrawable?.findDrawableByLayerId(R.id.ic_group_count)
            .let {
                // An existing CounterDrawable layer is reused; any other layer, or none, is
                // replaced by a new CounterDrawable.
                if (it is CounterDrawable) it
                else null
            } ?: CounterDrawable(this)

        badge.setCount(count)
        // mutate gives this drawable its own state, so swapping the layer does not change other
        // drawables loaded from the same resource.
        layerDrawable?.mutate()
        layerDrawable?.setDrawableByLayerId(R.id.ic_group_count, badge)
    }
}
