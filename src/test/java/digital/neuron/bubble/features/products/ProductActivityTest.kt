/*
 * Checks ProductActivity's price text, the label of its single action button for each product and
 * user, and what tapping that button does. The taps cover adding to the cart, claiming a free
 * comic, sending a guest to login, running the billing flow and opening the reader. It also checks
 * the wishlist heart. open launches the screen and settles 1.5 s. button reads the action label,
 * and started drains the queue of started activities into class names. The purchase queued on
 * BillingClient is cleared after each test, so a paid purchase never reaches the next test.
 */
package digital.neuron.bubble.features.products

import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import digital.neuron.bubble.LoggedInTest
import digital.neuron.bubble.R
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.features.comics.ReaderActivity
import digital.neuron.bubble.features.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

class ProductActivityTest : LoggedInTest() {

    private fun open(id: String, category: Product.Category) =
        launch<ProductActivity>(ProductActivity.callingIntent(app, Product(id, category), false)).also { settle(1500) }

    /**
     * The button is looked up again on each read, so it always shows the current label after a
     * click.
     */
    private val ActivityController<ProductActivity>.button get() = get().findViewById<TextView>(R.id.tvBtnToBasket)!!

    /**
     * The sequence ends at the first null, so a call empties the queue. Tests call started() once
     * before a click to throw away earlier launches.
     */
    private fun started() = generateSequence { nextStarted() }.mapNotNull { it.component?.className }.toList()

    @After
    fun noPurchase() {
        BillingClient.nextPurchase = null
    }

    @Test
    fun `a digital comic shows its store price and the buy button`() {
        val c = open("prod-dsingle-harbor-2", Product.Category.DIGITAL_SINGLE)
        assertEquals(c.get().getString(R.string.buy), c.button.text.toString())
        // Spaces and non-breaking spaces are dropped so that only digits and the currency sign are
        // compared.
        assertEquals("279₽", c.get().findViewById<TextView>(R.id.tvCost)!!.text.filterNot { it.isWhitespace() || it == '\u00A0' }.toString())
    }

    @Test
    fun `the state button follows the product's kind, status and ownership`() {
        // These are the labels a guest sees. The category comes from "-p" in the id:
        // "prod-psingle-harbor-1" and "prod-pset-comet" are physical, and "prod-dsingle-comet-1"
        // is digital.
        mapOf(
            "prod-psingle-harbor-1" to R.string.to_basket,
            "prod-pset-comet" to R.string.to_basket,
            "prod-psingle-comet-1" to R.string.not_available,
            "prod-dsingle-comet-1" to R.string.get_free
        ).forEach { (id, label) ->
            val category = if ("-p" in id) Product.Category.PHYSICAL_SINGLE else Product.Category.DIGITAL_SINGLE
            val c = open(id, category)
            assertEquals(id, c.get().getString(label), c.button.text.toString())
            // Each controller is taken down before the next product opens.
            c.pause().stop().destroy()
        }
        // After the default login the same free comic shows read, because that user owns it.
        logIn()
        val owned = open("prod-dsingle-comet-1", Product.Category.DIGITAL_SINGLE)
        assertEquals(owned.get().getString(R.string.read), owned.button.text.toString())
    }

    @Test
    fun `a physical item goes to the cart`() {
        val c = open("prod-psingle-harbor-1", Product.Category.PHYSICAL_SINGLE)
        c.button.performClick()
        settle(2500)
        assertEquals(c.get().getString(R.string.in_basket), c.button.text.toString())
        // Across all carts there is exactly one item, the one just added.
        assertEquals(listOf("prod-psingle-harbor-1"), server.store.carts.values.flatMap { it.items }.map { it.productId })
    }

    @Test
    fun `a free comic goes to the library`() {
        // A different user is logged in, one who does not own the free comic yet.
        logIn("+79990000077")
        val c = open("prod-dsingle-comet-1", Product.Category.DIGITAL_SINGLE)
        c.button.performClick()
        settle(2500)
        assertTrue(server.owned("+79990000077").contains("prod-dsingle-comet-1"))
        assertEquals(c.get().getString(R.string.read), c.button.text.toString())
    }

    @Test
    fun `the heart adds to and removes from the wishlist`() {
        logIn()
        val c = open("prod-dsingle-harbor-2", Product.Category.DIGITAL_SINGLE)
        val user = server.store.users.values.first { it.phone == "+79990000001" }
        c.get().findViewById<View>(R.id.tvBtnToWish)!!.performClick()
        settle(2500)
        assertTrue(user.favorites.contains("prod-dsingle-harbor-2"))
        assertEquals(c.get().getString(R.string.added_to_favorites),
            ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tvTitle)?.text?.toString())
        c.get().findViewById<View>(R.id.tvBtnToWish)!!.performClick()
        settle(2500)
        assertTrue(!user.favorites.contains("prod-dsingle-harbor-2"))
    }

    @Test
    fun `a guest who buys a digital comic is sent to login`() {
        val c = open("prod-dsingle-harbor-2", Product.Category.DIGITAL_SINGLE)
        started()
        c.button.performClick()
        settle(500)
        assertTrue(LoginActivity::class.java.name in started())
    }

    @Test
    fun `an unpaid billing flow leaves the comic unbought, a paid one makes the order with its token`() {
        logIn()
        val c = open("prod-dsingle-harbor-2", Product.Category.DIGITAL_SINGLE)
        // With no purchase queued, the billing flow ends unpaid. No order is made and the label
        // stays buy.
        c.button.performClick()
        settle(2500)
        assertTrue(server.orders().isEmpty())
        assertTrue("prod-dsingle-harbor-2" !in server.owned("+79990000001"))
        assertEquals(c.get().getString(R.string.buy), c.button.text.toString())

        // The queued purchase carries the token that the order should be made with on the next
        // click.
        BillingClient.nextPurchase = Purchase(
            """{"orderId":"GPA.1","productId":"googleplay.bubblepay.279","purchaseToken":"tok-279","purchaseTime":1600000000000}""", "sig")
        c.button.performClick()
        settle(4000)
        assertTrue("prod-dsingle-harbor-2" in server.owned("+79990000001"))
        // usePurchaseToken returns false here because the token was already used up by the order.
        assertTrue(!server.store.usePurchaseToken("tok-279"))
        assertEquals(c.get().getString(R.string.read), c.button.text.toString())
    }

    @Test
    fun `an owned comic opens in the reader`() {
        logIn()
        val c = open("prod-dsingle-harbor-1", Product.Category.DIGITAL_SINGLE)
        assertEquals(c.get().getString(R.string.read), c.button.text.toString())
        started()
        c.button.performClick()
        settle(500)
        assertTrue(ReaderActivity::class.java.name in started())
    }
}
