/*
 * Launches ProductActivity, CommentsActivity and AuthorsActivity as a guest and checks the lists
 * they show and where their taps lead. The last test reads JSON:API text through the app's own
 * Moshi converter and needs no screen. open matches the one in ProductActivityTest. started drains
 * the queue but keeps the intents themselves, so their action and data can be checked.
 */
package digital.neuron.bubble.features.products

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import digital.neuron.bubble.AppTest
import digital.neuron.bubble.R
import digital.neuron.bubble.core.di.ApplicationModule
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.data.ProductsEntity
import digital.neuron.bubble.features.main.HomeFragmentTest.Companion.rows
import digital.neuron.bubble.features.main.HomeFragmentTest.Companion.texts
import digital.neuron.bubble.features.main.WebViewActivity
import moe.banana.jsonapi2.JsonApiConverterFactory
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit

/** The product screen's other parts: gallery, recommendations, people, comments and web pages. */
class ProductScreenTest : AppTest() {

    private fun open(id: String, category: Product.Category) =
        launch<ProductActivity>(ProductActivity.callingIntent(app, Product(id, category), false)).also { settle(1500) }

    private fun started() = generateSequence { nextStarted() }.toList()

    @Test
    fun `tapping a gallery image opens the full-screen gallery`() {
        val c = open("prod-dsingle-harbor-1", Product.Category.DIGITAL_SINGLE)
        val gallery = c.get().findViewById<RecyclerView>(R.id.rvSeries)
        // Tapping the first poster in the gallery strip opens the full-screen gallery.
        gallery.getChildAt(0).findViewById<android.view.View>(R.id.ivPoster)!!.performClick()
        settle(500)
        // The full-screen gallery is a destination in the navigation graph hosted by
        // nav_product_host, not a separate activity.
        assertEquals(R.id.imageDetailsFragment, Navigation.findNavController(c.get(), R.id.nav_product_host).currentDestination?.id)
    }

    @Test
    fun `recommendations by arch and series, people, the web page and the map`() {
        val c = open("prod-dsingle-harbor-2", Product.Category.DIGITAL_SINGLE)
        val texts = rows(c.get().findViewById<RecyclerView>(R.id.rvProduct)!!).flatMap(::texts).toList()
        // The recommendation headings start with the arch and series strings, so a prefix match is
        // enough to find them.
        assertTrue(texts.toString(), texts.any { it.startsWith(c.get().getString(R.string.arch)) })
        assertTrue(texts.toString(), texts.any { it.startsWith(c.get().getString(R.string.series)) })
        assertTrue(texts.toString(), "Анна Веткина" in texts)
        // A second product screen is opened, and its website link starts a view intent. last()
        // takes the newest one, because other launches may sit before it in the queue.
        open("prod-dsingle-harbor-1", Product.Category.DIGITAL_SINGLE).get().findViewById<TextView>(R.id.tvGoToWebSite)!!.performClick()
        val web = started().last()
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertTrue(web.dataString, web.dataString!!.endsWith("/product/201-harbor-lights-1"))
    }

    @Test
    fun `comments show the product's sample comments`() {
        val c = launch<CommentsActivity>(CommentsActivity.callingIntent(app, Product("prod-dsingle-harbor-1", Product.Category.DIGITAL_SINGLE)))
        // The first digital issue has four sample comments.
        assertEquals(4, c.get().findViewById<RecyclerView>(R.id.rvComments)!!.adapter?.itemCount)
    }

    @Test
    fun `the authors list opens a person's web page`() {
        val c = launch<AuthorsActivity>(AuthorsActivity.callingIntent(app, Product("prod-dsingle-harbor-1", Product.Category.DIGITAL_SINGLE), AuthorsActivity.Companion.TYPE.AUTHORS))
        settle(1500)
        // The whole window is searched because the test needs the first RecyclerView on the
        // screen.
        val list = c.get().window.decorView as ViewGroup
        val rv = findRecycler(list)!!
        assertEquals(3, rv.adapter?.itemCount)
        rv.getChildAt(0).performClick()
        // single fails unless the tap started exactly one activity.
        assertEquals(WebViewActivity::class.java.name, started().single().component?.className)
    }

    @Test
    fun `params show two to a row in their type's order, variants in placement order, and a tapped variant loads`() {
        val print = open("prod-psingle-harbor-1", Product.Category.PHYSICAL_SINGLE).get()
        // Only rows with a first cell count as parameter rows. Each becomes a pair of its two
        // cells, and an empty second cell reads as "".
        val params = rows(print.findViewById<RecyclerView>(R.id.rvProduct)!!).mapNotNull { row ->
            row.findViewById<TextView>(R.id.tvFirst)?.let { it.text.toString() to row.findViewById<TextView>(R.id.tvSecond)!!.text.toString() }
        }.toList()
        // Three parameters fill two rows. Format and page count share the first row, and cover
        // type sits alone in the second.
        assertEquals(listOf(
            "${print.getString(R.string.format)}: 170x260" to "${print.getString(R.string.page_number)}: 32",
            "${print.getString(R.string.cover_type)}: ${print.getString(R.string.soft)}" to ""), params)

        val tee = open("prod-merch-tee-l", Product.Category.PHYSICAL_MERCH).get()
        val list = tee.findViewById<RecyclerView>(R.id.rvProduct)!!
        // The variants list is nested inside one of the product list's rows.
        val variants = rows(list).firstNotNullOf { it.findViewById<RecyclerView>(R.id.rvVariants) }
        // The shirt has two variants. Only the second, the one opened, shows the current marker.
        assertEquals(listOf(false, true), (0 until variants.childCount).map { variants.getChildAt(it).findViewById<View>(R.id.current)!!.visibility == View.VISIBLE })
        // Tapping the first variant loads it into the same list, which then shows its name.
        variants.getChildAt(0).findViewById<View>(R.id.container)!!.performClick()
        settle()
        assertTrue("Футболка «Маяк», M" in rows(list).flatMap(::texts))
    }

    @Test
    fun `variants that list each other as variants are read without looping`() {
        // Both records name both ids as variants, so following the links would go M, L, M and so
        // on without end.
        val variants = """"variants": {"data": [{"type": "product", "id": "tee-m"}, {"type": "product", "id": "tee-l"}]}"""
        val json = """{"data": {"type": "product", "id": "tee-m", "attributes": {"name": "M"}, "relationships": {$variants}},
            "included": [{"type": "product", "id": "tee-l", "attributes": {"name": "L"}, "relationships": {$variants}}]}"""
        // Retrofit needs a base URL to build, even though nothing is fetched here.
        val converter = JsonApiConverterFactory.create(ApplicationModule(app).provideMoshi())
            .responseBodyConverter(ProductsEntity::class.java, arrayOf(), Retrofit.Builder().baseUrl("http://localhost/").build())!!
        val product = (converter.convert(json.toResponseBody()) as ProductsEntity).toProduct()
        // The variants keep the order of the relationship's data array.
        assertEquals(listOf("M", "L"), product.variants?.map { it.name })
    }

    /**
     * findRecycler searches depth first and returns the first RecyclerView in child order, or null
     * when the subtree has none.
     */
    private fun findRecycler(v: android.view.View): RecyclerView? = when (v) {
        is RecyclerView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findRecycler(v.getChildAt(it)) }
        else -> null
    }
}
