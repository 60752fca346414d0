/*
 * Drives ReaderActivity on a downloaded three-page single: page display and saved progress, the
 * reader menu, sharing, and the buy-then-download flow offered after the last page. Every test
 * goes through read(), which logs in, downloads, launches the reader and waits for its intro. Each
 * test then drains the tutorial start with nextStarted, so later nextStarted calls see only the
 * activity the test triggers. menu() opens the menu fragment tagged readerMenu and clicks one item
 * in it. noPurchase clears the billing client's queued purchase after each test.
 */
package digital.neuron.bubble.features.comics

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import digital.neuron.bubble.data.PageData
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import digital.neuron.bubble.LoggedInTest
import digital.neuron.bubble.R
import digital.neuron.bubble.repositories.Preferences
import digital.neuron.bubble.viewmodels.PageViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.junit.Test

class ReaderActivityTest : LoggedInTest() {

    /** Opens a downloaded single and waits for its intro (the cover, then the tutorial on the first read). */
    private fun read(id: String = "single-comet-1", series: String = "series-comet"): ReaderActivity {
        logIn()
        download(id, series)
        return launch<ReaderActivity>(ReaderActivity.callingIntent(app, Params(id, series))).get().also {
            // Makes at most 100 rounds while the tutorial flag is unset. Each round advances the
            // main looper by 100 ms of virtual time and sleeps 50 ms of real time so background
            // work can land, which is up to about 10 s virtual and 5 s real. Once the flag is set,
            // the remaining rounds do nothing. If the flag never flips, the loop ends without
            // failing.
            for (i in 0 until 100) if (!Preferences().isTutorialShow) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(50)
            }
            settle(500)
        }
    }

    @Test
    fun theDecryptedPagesAreShownAndTheProgressSaved() {
        val reader = read()
        // On a first read the tutorial is started over the reader, so it is the first recorded
        // start.
        assertEquals(TutorialActivity::class.java.name, nextStarted()?.component?.className)
        val pager = reader.findViewById<ViewPager>(R.id.pager)!!
        // In single-page mode each of the three pages is one pager item.
        assertEquals(3, pager.adapter!!.count)
        // The pager keeps neighbouring page fragments alive as well, so only the resumed one is
        // the page on screen.
        val page = reader.supportFragmentManager.fragments.filterIsInstance<SinglePageFragment>().first { it.isResumed }
        // the page as the stand-in drew it, 600 x 900
        assertEquals(600 to 900, ViewModelProvider(page).get(PageViewModel::class.java).imageSourceLiveData.value!!.let { it.width to it.height })
        // Index 2 is the last page. Moving there is expected to write the reading progress to
        // storage.
        pager.currentItem = 2
        settle(1000)
        // the third page (pages count from 1)
        assertEquals(3, stored("single-comet-1")!!.read)
    }

    private fun ReaderActivity.menu(item: Int) {
        // view_mode is the toolbar action that shows the menu sheet. The sheet is looked up by tag
        // only after settling, because before that the !! would throw.
        shadowOf(this).clickMenuItem(R.id.view_mode)
        settle(300)
        supportFragmentManager.findFragmentByTag("readerMenu")!!.requireView().findViewById<View>(item).performClick()
        settle(500)
    }

    @Test
    fun theMenuSwitchesModesAndOpensBookmarksSettingsAndTheTutorial() {
        val reader = read()
        // Drops the tutorial start queued by read().
        nextStarted()
        val pager = reader.findViewById<ViewPager>(R.id.pager)!!
        reader.menu(R.id.tvMenuDouble)
        // the cover, then the spread of pages 2 and 3
        assertEquals(2, pager.adapter!!.count)
        // Index 1 is the spread of pages 2 and 3, and that spread is what gets bookmarked.
        pager.currentItem = 1
        settle(500)
        shadowOf(reader).clickMenuItem(R.id.bookmark)
        settle(1000)
        reader.menu(R.id.tvMenuFav)
        val bookmarks = nextStarted()!!
        assertEquals(BookmarksActivity::class.java.name, bookmarks.component?.className)
        // One bookmark click on the spread is expected to yield two entries, one for each page of
        // the spread.
        assertEquals(2, launch<BookmarksActivity>(bookmarks).get().findViewById<RecyclerView>(R.id.rvBookmarks)!!.adapter!!.itemCount)
        // the page chosen there is opened
        shadowOf(reader).receiveResult(bookmarks, Activity.RESULT_OK, Intent().putExtra(BookmarksActivity.RES_PAGE, PageData("p0.bin", 1)))
        settle(500)
        assertEquals(0, pager.currentItem)
        reader.menu(R.id.tvMenuSetting)
        assertEquals(ReaderSettingsActivity::class.java.name, nextStarted()?.component?.className)
        reader.menu(R.id.tvMenuTutor)
        assertEquals(TutorialActivity::class.java.name, nextStarted()?.component?.className)
        reader.menu(R.id.tvMenuFrames)
        // The frames item starts no activity; it turns on the reader's isFrames value instead.
        assertEquals(true, reader.isFrames.value)
    }

    @Test
    fun theComicIsSharedWithItsProductLink() {
        val reader = read()
        nextStarted()
        // an app that takes shared text
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("text/plain"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.example.messenger"; name = "Send" } })
        reader.menu(R.id.tvMenuShare)
        val chooser = nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual send intent. The product link is expected on the last line
        // of its text.
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertEquals("http://localhost:18080/products/211-comets-1", text.lines().last())
    }

    @After
    fun noPurchase() {
        BillingClient.nextPurchase = null
    }

    @Test
    fun theFinalPageOffersTheNextIssueToBuyAndThenToDownload() {
        val reader = read()
        nextStarted()
        reader.findViewById<ViewPager>(R.id.pager)!!.currentItem = 2
        settle(500)
        // a tap on the right of the last page, then "finish"
        reader.nextPage()
        reader.findViewById<View>(R.id.tvFinish)!!.performClick()
        // The next issue's title arrives asynchronously after finish is tapped, so the test polls
        // for it instead of settling for a fixed time.
        settleUntil { reader.findViewById<TextView>(R.id.nextTitle)?.text?.toString() == "Кометы #2" }
        val button = reader.findViewById<TextView>(R.id.tvBtn)!!
        // The button text must contain 179, the same number that ends the productId of the
        // purchase queued next.
        assertTrue(button.text.toString(), button.text.contains("179"))
        // Queues the purchase the billing client returns when the button starts the purchase flow.
        BillingClient.nextPurchase = Purchase(
            """{"orderId":"GPA.3","productId":"newbubble.pay.179","purchaseToken":"tok-next","purchaseTime":1600000000000}""", "sig")
        button.performClick()
        // A successful purchase turns the button into a download button, and the server then lists
        // the digital single among the user's owned items.
        settleUntil { button.text.toString() == reader.getString(R.string.download) }
        assertEquals(reader.getString(R.string.download), button.text.toString())
        assertTrue("prod-dsingle-comet-2" in server.owned("+79990000001"))
        // The second click starts the download. The test waits until the single is stored, then
        // checks that the Downloader service was the one started.
        button.performClick()
        settleUntil { stored("single-comet-2") != null }
        assertEquals(Downloader::class.java.name, startedDownloader().component?.className)
    }
}
