package digital.neuron.bubble.features.main

import android.app.Activity
import android.graphics.drawable.LayerDrawable
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.Toolbar
import digital.neuron.bubble.AppTest
import digital.neuron.bubble.R
import digital.neuron.bubble.core.view.CounterDrawable
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.features.products.ProductActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class BasketBadgeTest : AppTest() {

    /** The count the basket item's badge shows on [activity]'s toolbar, once the basket has loaded and the menu is redrawn. */
    private fun badge(activity: Activity): String {
        var count = ""
        for (i in 1..10) {
            // The toolbar redraws its menu on the next animation frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val icon = activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.basketScreen).icon as LayerDrawable
            val counter = icon.findDrawableByLayerId(R.id.ic_group_count) as CounterDrawable
            count = CounterDrawable::class.java.getDeclaredField("count").apply { isAccessible = true }.get(counter) as String
            if (count != "0") break
            settle(300)
        }
        return count
    }

    @Test
    fun `the basket badge counts the physical items on the product and home screens`() {
        val controller = launch<MainActivity>()
        val main = controller.get()
        controller.pause()
        val product = Robolectric.buildActivity(ProductActivity::class.java,
            ProductActivity.callingIntent(app, Product("prod-psingle-harbor-1", Product.Category.PHYSICAL_SINGLE), false)).setup().get()
        settle()
        product.findViewById<View>(R.id.tvBtnToBasket)!!.performClick()
        settle()
        assertEquals("1", badge(product))

        controller.resume()
        settle()
        assertEquals("1", badge(main))
    }
}
