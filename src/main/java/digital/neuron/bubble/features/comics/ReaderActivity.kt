/*
 * Shows a comic's pages in a full-screen pager, with a horizontal strip of page previews, a
 * toolbar, bookmarks and a read-mode menu. onCreate takes the parameters from the saved state or
 * the launch intent, then observes the single, its bookmarks and its details through
 * LibraryViewModel. Once markup arrives, handleSingle builds either the reading pager or the
 * finish page. Page changes update the toolbar title, the preview selection, the bookmark icon and
 * the read progress, and every bookmarks update rebuilds the previews and the menu. singleInfo and
 * singlePageAdapter are lateinit and are set only when handleSingle runs, so paths that use them
 * depend on that order; inBookMark and resetPreviews check the adapter first.
 */
package digital.neuron.bubble.features.comics

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.view.ViewCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.adapters.holders.PagePreviewItem
import digital.neuron.bubble.core.extension.addOnPageChangeListener
import digital.neuron.bubble.core.extension.getScreenWidth
import digital.neuron.bubble.core.extension.dpToPx
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.load
import digital.neuron.bubble.core.extension.moveInAnimation
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.extension.returns
import digital.neuron.bubble.core.extension.setMarginBottom
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.core.platform.BaseActivity
import digital.neuron.bubble.data.Bookmarks
import digital.neuron.bubble.data.PageData
import digital.neuron.bubble.data.SingleData
import digital.neuron.bubble.data.SingleInfo
import digital.neuron.bubble.data.SingleLib
import digital.neuron.bubble.features.comics.SinglePageFragment.PageHandler.Direction as Dir
import digital.neuron.bubble.features.comics.adapters.FinishPageAdapter
import digital.neuron.bubble.features.comics.adapters.SinglePageAdapter
import digital.neuron.bubble.navigation.Navigator
import digital.neuron.bubble.viewmodels.LibraryViewModel
import jp.wasabeef.picasso.transformations.BlurTransformation
import kotlinx.android.synthetic.main.activity_reader.*
import java.io.File
import java.io.Serializable
import javax.inject.Inject

class ReaderActivity : BaseActivity(true), SinglePageFragment.PageHandler {

    companion object {
        private const val EXTRA_PARAMS = "extra_params"

        /**
         * Params travel as Serializable; onCreate reads them back with a safe cast and finishes
         * the activity if the extra is missing or has another type.
         */
        fun callingIntent(context: Context, params: Params) =
            Intent(context, ReaderActivity::class.java).apply {
                putExtra(EXTRA_PARAMS, params as Serializable)
            }
    }

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var remoteConfig: FirebaseRemoteConfig

    @Inject
    lateinit var comicsPreviewAdapter: ContentAdapter

    /**
     * Also the state written in onSaveInstanceState; read mode, completion flag and comics name
     * are changed on it while reading.
     */
    private lateinit var params: Params
    lateinit var singleInfo: SingleInfo
    private lateinit var singlePageAdapter: SinglePageAdapter
    lateinit var libraryViewModel: LibraryViewModel

    /**
     * Every assignment refreshes the bookmark menu icon and rebuilds the preview strip, so both
     * follow the newest bookmark set.
     */
    private var bookmarks: Bookmarks? = null
        private set(value) {
            field = value
            invalidateOptionsMenu()
            resetPreviews()
        }

    /**
     * Last navigation kind (forward, backward, or a direct jump from a preview), exposed through
     * PageHandler and set before each programmatic page change.
     */
    override var direction: Dir = Dir.NONE

    private var singleDetails: SingleLib? = null

    /**
     * Latest pager scroll state from onStateChanged; onScrolled compares it with 1 (dragging) so
     * finishUp fires only while the user drags on the last page.
     */
    private var currentPagerState = 0
    /**
     * Frames mode flag: seeded from params, toggled in handleChangeReadMode and copied back into
     * params on save.
     */
    override var isFrames: MutableLiveData<Boolean> = MutableLiveData()


    /**
     * True when params came from saved state; the cover intro and the jump to the last read page
     * are then skipped.
     */
    private var isRestored: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        hideControls()
        // FLAG_SECURE blocks screenshots and hides the content from the recent-apps preview.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        setContentView(R.layout.activity_reader)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Saved state takes priority; if the bundle is absent or lacks params, the intent is used
        // and isRestored goes back to false.
        val params = when {
            savedInstanceState != null -> {
                isRestored = true
                savedInstanceState.getSerializable(EXTRA_PARAMS) as? Params
            }
            else -> null
        } ?: run {
            isRestored = false
            intent.getSerializableExtra(EXTRA_PARAMS) as? Params
        }

        // Without params nothing can be loaded, so the activity closes.
        if (params == null) {
            finish()
        } else {
            this.params = params
            // The local view model shadows the field and is stored into it through also;
            // loadSingleDetails starts the load whose result reaches the singleDetails observer.
            val libraryViewModel = ViewModelProviders.of(this, viewModelFactory)[LibraryViewModel::class.java]

            libraryViewModel.apply {
                observe(libraryViewModel.getSingle(params.comicsId), ::handleSingle)
                observe(libraryViewModel.getBookmarks(params.comicsId)) { bookmarks = it }
                observe(libraryViewModel.singleDetails) {
                    this@ReaderActivity.singleDetails = it
                }
            }.also {
                this.libraryViewModel = it
            }.loadSingleDetails(params.comicsId)

            // Seeds frames mode from params; after a restore this is the value saved in
            // onSaveInstanceState.
            isFrames.value = params.isFrames
        }

        rvPreview.apply {

            // Lifts the preview strip above the navigation bar by the bottom inset and passes the
            // insets on unchanged.
            ViewCompat.setOnApplyWindowInsetsListener(rvPreview) { _, insets ->
                rvPreview.setMarginBottom(insets.systemWindowInsetBottom)
                insets
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copies the live frames flag into params before saving, so a recreated activity resumes
        // in the same mode.
        isFrames.value?.let {
            params.isFrames = it
        }
        outState.putSerializable(EXTRA_PARAMS, params)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The reading menu is inflated only while the comic is not completed; the finish page gets
        // no bookmark or view-mode items.
        if (!params.isCompleted) {
            menuInflater.inflate(R.menu.comics_menu, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Filled icon when every page of the current spread is bookmarked.
        menu?.findItem(R.id.bookmark)?.also {
            it.setIcon(if (inBookMark()) R.drawable.ic_bookmark_2 else R.drawable.ic_bookmark_1)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // Up navigation behaves the same as back.
            super.onBackPressed().returns(true)
        }
        R.id.bookmark -> {
            handleBookmark().returns(true)
        }
        R.id.view_mode -> {
            openMenu().returns(true)
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Reads the page indices shown at the current position. A two-page spread counts only if both
     * indices are bookmarked, e.g. spread (4, 5) with bookmarks [4] gives false; a single page
     * needs only its own index. Returns false before the pager is built.
     */
    private fun inBookMark(): Boolean {
        if (this::singlePageAdapter.isInitialized) {
            val (first, second) = singlePageAdapter.getIndexByPosition(pager.currentItem)
            val bookmarksIndexList = bookmarks?.pages?.data.orEmpty().mapNotNull { it.index }
            return when {
                first != null && second != null ->
                    first in bookmarksIndexList && second in bookmarksIndexList
                first != null ->
                    first in bookmarksIndexList
                else -> {
                    false
                }
            }
        }
        return false
    }

    /**
     * Toggles the whole spread: when inBookMark is true both pages are removed, otherwise both are
     * added, so a spread with only one bookmarked page gets both added. A side with no page yields
     * null for addPage/removePage. When no bookmarks exist yet, a new Bookmarks carrying the
     * single's id and total page count is created. The result is passed to updateBookmark.
     */
    private fun handleBookmark() {
        val (first, second) = singlePageAdapter.getIndexByPosition(pager.currentItem)

        val leftPage = singleInfo.markup?.pages?.get(first ?: -1)?.let {
            PageData(
                imgUrl = it.imgUrl,
                index = it.index
            )
        }

        val rightPage = singleInfo.markup?.pages?.get(second ?: -1)?.let {
            PageData(
                imgUrl = it.imgUrl,
                index = it.index
            )
        }

        (bookmarks
            ?: Bookmarks(
                id = singleInfo.id,
                pageCount = singleInfo.total
            )).let { b ->
            if (inBookMark()) {
                b.removePage(leftPage?.index)
                b.removePage(rightPage?.index)
            } else {
                b.addPage(leftPage)
                b.addPage(rightPage)
            }
            libraryViewModel.updateBookmark(b)
        }
    }

    /**
     * Null values are ignored. The pager or the finish page is built only when markup is present.
     * The cover intro runs only on a first open (read == 0) and never after a restore.
     */
    private fun handleSingle(single: SingleInfo?) {
        single ?: return
        singleInfo = single

        params.comicsName = singleInfo.name

        if (singleInfo.markup != null) {

            if (!params.isCompleted) {
                setupPager()
            } else {
                setupFinishPage()
            }

        }

        singleInfo.takeIf { it.read == 0 && !isRestored }?.let { singleInfo ->
            tvTitle.text = singleInfo.markup?.singleTitle ?: ""

            if (singleInfo.cover.isNotBlank()) {
                // A cover file in the app-private directory named by the single's id is preferred
                // over the remote cover url.
                val file = File(getDir(singleInfo.id, Context.MODE_PRIVATE), "cover.jpeg")

                val pictureUri = when {
                    file.exists() -> file.absolutePath
                    else -> singleInfo.cover
                } ?: ""

                // The pager stays hidden while the cover loads and is shown again on both success
                // and error, so a failed load still reveals the pages.
                pager?.invisible()

                ivCover.apply {
                    load(
                        path = pictureUri,
                        onSuccess = {
                            showCoverLayerWithDelay()
                            pager?.visible()
                        },
                        onError = {
                            showCoverLayerWithDelay()
                            pager?.visible()
                        }
                    )
                }

                ivBackground.apply {
                    // The same image, blurred with radius 50, fills the background.
                    load(
                        path = pictureUri,
                        transformation = BlurTransformation(this@ReaderActivity, 50)
                    )
                }
            }
        }
    }

    /**
     * The cover layer appears at once, and a tap hides it. After 500 ms the title is moved up by
     * its height plus 32 dp and the cover right by half of (title width + screen width), then both
     * slide back over 500 ms. One second after the cover animation starts, the layer hides, read
     * is updated to 1, which fails the read == 0 check in handleSingle, and the tutorial opens.
     * The synthetic views are null-checked inside the delayed callbacks.
     */
    private fun showCoverLayerWithDelay() = coverLayer.apply { setOnClickListener { it.invisible() } }.also { layout ->
        layout.visible()
        layout.postDelayed({
            tvTitle?.let { tvTitle ->
                ivCover?.let { ivCover ->

                    tvTitle.visible()
                    ivCover.visible()

                    tvTitle.translationY -= tvTitle.height + dpToPx(32)
                    ivCover.translationX += (tvTitle.width + getScreenWidth()) / 2

                    tvTitle.moveInAnimation(vertically = 0f, time = 500L)
                    ivCover.moveInAnimation(horizontally = 0f, time = 500L, starts = {

                        layout.postDelayed({
                            layout?.invisible()

                            libraryViewModel.updateRead(singleInfo.id, 1)

                            layout?.context?.let {
                                TutorialActivity.show(it)
                            }
                        }, 1000L)
                    })
                }
            }
        }, 500L)
    }

    /**
     * Marks params completed, so onCreateOptionsMenu and handleSingle take the finished path from
     * then on, locks portrait and drops the page listeners, so finishUp and read updates no longer
     * fire.
     */
    private fun setupFinishPage() {
        params.isCompleted = true
        tvFinish.invisible()
        hideControls()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        pager.clearOnPageChangeListeners()
        pager.adapter = FinishPageAdapter(supportFragmentManager, params)
    }

    /**
     * On the last page, shows the controls and a finish button. Tapping it closes the reader when
     * there is no series id; otherwise it switches to the finish page.
     */
    private fun finishUp() {
        showControls()
        tvFinish.visible()
        tvFinish.setOnClickListener {
            if (params.seriesId.isBlank()) {
                finish()
            } else {
                setupFinishPage()
            }
        }
    }

    /**
     * pagesForType picks the page list for the current read mode; missing markup leaves the
     * adapter empty.
     */
    private fun setupPager() {
        singlePageAdapter = SinglePageAdapter(
            activity = this,
            singleId = singleInfo.id
        ).apply {
            data = singleInfo.markup?.pagesForType(params.type) ?: emptyList()
        }

        currentPagerState = 0
        // onScrolled treats a drag on the last position as an attempt to go past the end.
        // onSelected stores the right page of a spread if there is one, else the left, else 0;
        // e.g. spread (6, 7) stores 7. It also hides the finish button away from the last page and
        // refreshes the menu.
        pager.addOnPageChangeListener(
            onScrolled = { position, offset, offsetPixels ->
                if (position == (singlePageAdapter.count - 1) && currentPagerState == 1) {
                    finishUp()
                }
            },
            onStateChanged = { state ->
                currentPagerState = state
            },
            onSelected = { position ->
                val (first, second) = singlePageAdapter.getIndexByPosition(position)
                val singleIndex = second ?: first ?: 0

                supportActionBar?.title = singlePageAdapter.getTitle(position)
                selectPreviewPos(position, true)

                libraryViewModel.updateRead(singleInfo.id, singleIndex)

                if (position < singlePageAdapter.count - 1)
                    tvFinish.invisible()

                invalidateOptionsMenu()
            }
        )

        // Keeps one neighbouring page on each side in memory.
        pager.offscreenPageLimit = 1
        pager.adapter = singlePageAdapter

        rvPreview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvPreview.adapter = comicsPreviewAdapter

        supportActionBar?.title = singlePageAdapter.getTitle(0)

        // Reading starts with the toolbar and previews hidden; showMenu toggles them.
        supportActionBar?.hide()
        rvPreview.visibility = View.GONE

        // Posted so the jump to the last read page runs after this setup pass. A negative read is
        // clamped to 0, and the jump is skipped on restore so the restored position stays.
        pager?.post {
            if (!isRestored) {
                val index = singleInfo.read.coerceAtLeast(0)
                pager?.setCurrentItem(singlePageAdapter.getPositionByIndex(index), false)
            }
        }
    }

    /**
     * Builds one preview per adapter entry (left page plus optional right page). Each side is
     * flagged as bookmarked by matching its index, and the entry at pos is marked selected; pos
     * defaults to the pager's current item. Nothing happens until both adapters exist. A tapped
     * preview sets Dir.DIRECT before the smooth scroll.
     */
    private fun resetPreviews(currentPos: Int? = null) {
        val pos = currentPos ?: pager.currentItem

        if (this::singlePageAdapter.isInitialized && this::comicsPreviewAdapter.isInitialized) {
            val newPreviewItems = singlePageAdapter.data.mapIndexed { index, pair ->
                val leftPageBookmarked = bookmarks?.pages?.data?.firstOrNull { it.index == pair.first.index } != null
                val rightPageBookmarked = bookmarks?.pages?.data?.firstOrNull { it.index == pair.second?.index } != null
                PagePreviewItem(
                    singleId = singleInfo.id,
                    page = pair,
                    isSelected = pos == index,
                    pageInBookmark = Pair(leftPageBookmarked, rightPageBookmarked)
                ) { position ->
                    direction = Dir.DIRECT
                    pager?.setCurrentItem(position, true)
                }
            }
            comicsPreviewAdapter.collection = newPreviewItems
        }
    }

    /**
     * Moves forward one position. On the last position with markup present, it shows the finish
     * button instead.
     */
    override fun nextPage() {
        direction = Dir.FORWARD
        if (pager.currentItem < singlePageAdapter.count - 1) {
            pager.setCurrentItem(pager.currentItem + 1, true)
        } else if (pager.currentItem == singlePageAdapter.count - 1 && singleInfo.markup != null) {
            finishUp()
        }
    }

    /**
     * On the first page only the direction is recorded.
     */
    override fun prevPage() {
        direction = Dir.BACKWARD
        if (pager.currentItem > 0) {
            pager.setCurrentItem(pager.currentItem - 1, true)
        }
    }

    /**
     * Toggles the controls by preview strip visibility; when showing them, it refreshes the title
     * and jumps the strip to the current page without animation.
     */
    override fun showMenu() {
        when (rvPreview?.visibility == View.VISIBLE) {
            true -> hideControls()
            else -> {
                pager?.let { pager ->
                    val pageIndex = pager.currentItem
                    supportActionBar?.title = singlePageAdapter.getTitle(pageIndex)
                    selectPreviewPos(pageIndex)
                }
                showControls()
            }
        }
    }

    /**
     * Previews are rebuilt with pos selected before scrolling, so the highlight and scroll target
     * match.
     */
    private fun selectPreviewPos(pos: Int, smoothScroll: Boolean = false) {
        resetPreviews(pos)
        when {
            smoothScroll -> rvPreview?.smoothScrollToPosition(pos)
            else -> rvPreview?.scrollToPosition(pos)
        }
    }

    /**
     * Frames mode takes precedence over the page layout; any other type falls back to single. The
     * bookmarks entry is offered only when at least one page is bookmarked.
     */
    private fun openMenu() {
        val fragment = MenuDialogFragment.newInstance(
            type = when {
                isFrames.value == true -> MenuDialogFragment.TYPE.FRAMES
                params.type == SingleData.TYPE.SINGLE -> MenuDialogFragment.TYPE.SINGLE
                params.type == SingleData.TYPE.DOUBLE -> MenuDialogFragment.TYPE.DOUBLE
                else -> MenuDialogFragment.TYPE.SINGLE
            },
            bookmarksIsVisible = !bookmarks?.pages?.data.isNullOrEmpty()
        )

        fragment.action = { action ->
            when (action) {
                MenuDialogFragment.ACTION_TYPE.SINGLE,
                MenuDialogFragment.ACTION_TYPE.DOUBLE,
                MenuDialogFragment.ACTION_TYPE.FRAMES -> handleChangeReadMode(action)
                MenuDialogFragment.ACTION_TYPE.SHARE ->
                    sharing(singleDetails?.digitalProduct, singleInfo, remoteConfig.getString("front_endpoint"))
                MenuDialogFragment.ACTION_TYPE.BOOKMARKS -> navigator.showBookmarks(this, bookmarks!!)
                MenuDialogFragment.ACTION_TYPE.SETTINGS -> navigator.showReaderSettings(this)
                MenuDialogFragment.ACTION_TYPE.TUTORIAL -> fragment.startActivity(Intent(this, TutorialActivity::class.java))
                else -> {
                }
            }
        }

        fragment.show(supportFragmentManager, "readerMenu")
    }

    /**
     * FRAMES changes only isFrames and keeps params.type, so the page list loaded below is the one
     * for the last single or double choice. The reading position is kept by index, not position:
     * the index at the current position (right page first) is taken before swapping the data, then
     * mapped back, e.g. spread (6, 7) gives 7, and the pager moves to whichever position holds
     * page 7 in the new list.
     */
    private fun handleChangeReadMode(mode: MenuDialogFragment.ACTION_TYPE) {
        when (mode) {
            MenuDialogFragment.ACTION_TYPE.SINGLE -> {
                params.type = SingleData.TYPE.SINGLE
                isFrames.value = false
            }
            MenuDialogFragment.ACTION_TYPE.DOUBLE -> {
                params.type = SingleData.TYPE.DOUBLE
                isFrames.value = false
            }
            MenuDialogFragment.ACTION_TYPE.FRAMES -> {
                isFrames.value = true
            }
            else -> {
            }
        }

        (singleInfo.markup?.pagesForType(params.type) ?: emptyList()).let { newPages ->

            val (first, second) = singlePageAdapter.getIndexByPosition(pager.currentItem)
            val singleIndex = second ?: first ?: 0

            singlePageAdapter.data = newPages

            val newPos = singlePageAdapter.getPositionByIndex(singleIndex)

            pager.setCurrentItem(newPos)
            selectPreviewPos(newPos)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The bookmarks screen returns the chosen page under key_page; pages without an index are
        // ignored.
        if (requestCode == BookmarksActivity.REQ_CODE && resultCode == Activity.RESULT_OK) {
            data?.getParcelableExtra<PageData>("key_page")?.let {
                it.index?.let { handleMoveToBookmark(it) }
            }
        }
    }

    private fun handleMoveToBookmark(index: Int) {
        // Converts a page index into a pager position for the current read mode, then syncs the
        // previews.
        val pos = singlePageAdapter.getPositionByIndex(index)
        pager.setCurrentItem(pos)
        selectPreviewPos(pos)
    }

    private fun hideControls() {
        // Posted because onCreate calls this before setContentView; the posted block runs after
        // layout, when the views exist and toolbar.bottom and rvPreview.bottom are measured. The
        // toolbar slides up by its bottom and the strip slides down by its bottom, while the
        // system bars hide at once.
        window.decorView.post {
            toolbar.moveInAnimation(
                vertically = -toolbar.bottom.toFloat(),
                time = 200L,
                interpolator = AccelerateInterpolator(),
                starts = {
                    supportActionBar?.hide()
                }
            )
            rvPreview.moveInAnimation(
                vertically = rvPreview.bottom.toFloat(),
                time = 200L,
                interpolator = AccelerateInterpolator(),
                starts = {
                    rvPreview?.invisible()
                }
            )
        }
        hideSystemUI()
    }

    private fun showControls() {
        // Brings the system bars back first, then slides the toolbar and strip back to zero
        // offset.
        showSystemUI()
        window.decorView.post {
            toolbar.moveInAnimation(
                vertically = 0f,
                time = 200L,
                interpolator = DecelerateInterpolator(),
                starts = {
                    supportActionBar?.show()
                }
            )
            rvPreview.moveInAnimation(
                vertically = 0f,
                time = 200L,
                interpolator = DecelerateInterpolator(),
                starts = {
                    rvPreview?.visible()
                }
            )
        }
    }

    private fun hideSystemUI() {
        // The layout flags let content draw full-screen beneath the bars. The hide flags remove
        // the navigation and status bars, and IMMERSIVE keeps them hidden until the user swipes
        // from an edge.
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                or View.SYSTEM_UI_FLAG_IMMERSIVE
            )
    }

    private fun showSystemUI() {
        // Keeps the same three layout flags as hideSystemUI, so showing the bars overlays the
        // content without resizing it.
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            )
    }
}
