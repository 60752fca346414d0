/*
 * Shows the pages of a Bookmarks object in a three-column grid and returns the page the user taps.
 * Callers build the launch intent with callingIntent and start it for a result with REQ_CODE.
 * Tapping an item sets RESULT_OK with that page under RES_PAGE and closes the screen. If the
 * bookmarks extra is missing, the activity finishes before injection or view setup.
 */
package digital.neuron.bubble.features.comics

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.GridLayoutManager
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.adapters.holders.BookmarkItem
import digital.neuron.bubble.core.platform.BaseActivity
import digital.neuron.bubble.data.Bookmarks
import digital.neuron.bubble.data.PageData
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_reader_bookmarks.*

class BookmarksActivity : BaseActivity() {

  @Inject
  lateinit var contentAdapter: ContentAdapter

  private lateinit var bookmarks: Bookmarks

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_reader_bookmarks)

    // A missing extra closes the screen at once, and the return skips everything below, so the
    // adapter is never set up without bookmarks.
    bookmarks = intent.getParcelableExtra<Bookmarks>(BOOKMARKS_KEY)
        ?: run { finish(); return }

    appComponent.inject(this)

    setSupportActionBar(toolbar)
    supportActionBar?.apply {
      setDisplayHomeAsUpEnabled(true)
      setDisplayShowHomeEnabled(true)
    }
    toolbar.navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)

    rvBookmarks.layoutManager = GridLayoutManager(this, 3)
    rvBookmarks.adapter = contentAdapter.apply {
      // Pages are sorted by index, so indices 5, 2, 9 show as 2, 5, 9; null pages or data give an
      // empty grid.
      collection =
          bookmarks.pages?.data.orEmpty()
              .sortedBy { it.index }
              .map {
                // Picking a bookmark returns its page to the caller
                BookmarkItem(it, bookmarks.id) { page: PageData ->
                  setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra(RES_PAGE, page)
                  })
                  finish()
                }
              }
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return if (item.itemId == android.R.id.home) {
      // The up arrow behaves like back and leaves without setting a result, so the caller gets no
      // page.
      onBackPressed(); true
    } else {
      super.onOptionsItemSelected(item)
    }
  }

  companion object {

    private const val BOOKMARKS_KEY = "key_bookmarks"

    const val RES_PAGE = "key_page"
    const val REQ_CODE = 9030

    fun callingIntent(context: Context, bookmarks: Bookmarks): Intent =
        Intent(context, BookmarksActivity::class.java).apply {
          putExtra(BOOKMARKS_KEY, bookmarks)
        }
  }
}
