/*
 * Shows one comic page, or two pages side by side when a second page is given, and lets the reader
 * step through its panels. The view model delivers the bitmap. handleImage builds the frame list
 * from it and hands it to pageView, whose ready listener then starts observing the host's isFrames
 * flag. In frame mode, position indexes frames: moveToFrame animates pageView onto a frame and
 * then crops that frame into frameView. movePrev and moveNext step within frames, or fall back to
 * the handler's page changes. The host activity must implement PageHandler, and most methods reach
 * the layout views, so they need the view to exist.
 */
package digital.neuron.bubble.features.comics

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.PointF
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.getRealScreenSize
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.data.SingleData.PageData
import digital.neuron.bubble.features.comics.SinglePageFragment.PageHandler.Direction
import digital.neuron.bubble.features.comics.view.SideFrameView
import digital.neuron.bubble.repositories.Preferences
import digital.neuron.bubble.viewmodels.PageViewModel
import kotlinx.android.synthetic.main.view_pager_page.*

class SinglePageFragment : BaseFragment() {

    private lateinit var page1: PageData
    // Null for a single page. When set, calculateFrames splits the bitmap width between the two
    // pages.
    private var page2: PageData? = null
    // Index into frames of the current panel. It is kept in the saved state so a recreated
    // fragment resumes on the same panel.
    private var position: Int = 0
    // Stays null until the view model delivers an image. moveToFrame and getImgSizeWithScale do
    // nothing while it is null.
    private var sourceBitmap: Bitmap? = null
    private var singleId: String? = null

    // Rebuilt for each delivered bitmap, in the order given by the first element of each pair from
    // calculateFrames.
    private val frames: ArrayList<FrameData> = ArrayList()

    // The cast throws on first use if the host activity does not implement PageHandler.
    private val handler: PageHandler by lazy { activity as PageHandler }

    // A LiveData with no value yet counts as page mode.
    private fun isFrames(): Boolean = handler.isFrames.value ?: false

    private var pageViewModel: PageViewModel? = null
    // Replaced from Preferences on every onStart.
    internal var settings = Settings()

    override
    fun layoutId(): Int = R.layout.view_pager_page

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)

        position = savedInstanceState?.getInt(EXTRA_POSITION, 0) ?: 0

        arguments?.also {
            // The cast throws if the required page argument is missing.
            page1 = it[EXTRA_PAGE1] as PageData
            page2 = it[EXTRA_PAGE2] as? PageData
            singleId = it.getString(EXTRA_SINGLE_ID)

            pageViewModel = ViewModelProviders.of(this, viewModelFactory).get(PageViewModel::class.java)
                .apply {
                    observe(imageSourceLiveData) { handleImage(it) }
                    // Loads only when no image is held yet, so a view model retained across
                    // recreation reuses its bitmap. The observer above receives that value.
                    if (imageSourceLiveData.value == null) {
                        loadImageSource(singleId ?: "", page1.imgUrl ?: "", page2?.imgUrl)
                    }
                }
        }
    }

    override
    fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(EXTRA_POSITION, position)
    }

    override
    fun onStart() {
        super.onStart()
        // Preferences are re-read on each start, so settings changed while the fragment was
        // stopped take effect.
        settings = Settings.fromPrefs(Preferences())
        setUpImageView()
    }

    override
    fun onResume() {
        super.onResume()

        // When entering in frame mode, it crops out and then jumps to a panel chosen by how the
        // page was reached. FORWARD or DIRECT goes to the first panel, BACKWARD to the last, and
        // NONE keeps the saved position.
        if (isFrames() && frames.isNotEmpty()) {
            val startDirection = handler.direction
            frameView.cropOut(settings.animDuration) {
                position = with(handler) {
                    when (startDirection) {
                        Direction.DIRECT, Direction.FORWARD -> 0
                        Direction.BACKWARD -> frames.size - 1
                        Direction.NONE -> position
                    }
                }
                moveToFrame(frames[position])
            }
        }

        // Resetting here means a later resume without a page change keeps the current panel.
        handler.direction = Direction.NONE
    }

    private fun handleImage(source: Bitmap?) {
        source?.also { bm ->
            sourceBitmap = bm

            // Clearing first keeps a second delivery of the bitmap from duplicating frames.
            frames.clear()
            frames.addAll(calculateFrames(bm))

            // The listener is set before setImage, so isFrames is observed only once pageView can
            // map coordinates.
            pageView.setOnReadyListener { isFramesObserve() }
            pageView.setImage(ImageSource.cachedBitmap(bm))
        }
    }

    private fun isFramesObserve() {
        handler.isFrames.observe(this) {

            if (frames.isNotEmpty()) {
                pageView.setPanLimit(SubsamplingScaleImageView.PAN_LIMIT_CENTER)

                // The observer fires with the current value and on each toggle. True shows the
                // panel at position, and false crops out and zooms back to the full page.
                if (it) {
                    moveToFrame(frames[position])
                } else {
                    frameView.cropOut(
                        settings.animDuration,
                        PageZoomAction(this)
                    )
                }
            }
        }
    }

    // Returns the bitmap size and the scale that fits it to the screen along its limiting side.
    // Example: a 1000x2000 image on a 1080x1920 screen fits by height, so the scale is 1920/2000 =
    // 0.96 and the width becomes 960.
    internal fun getImgSizeWithScale(): Pair<Point, Float>? {
        val sourceBitmap = this.sourceBitmap ?: return null

        val imgSize = Point(sourceBitmap.width, sourceBitmap.height)
        val screenSize = activity.getRealScreenSize()

        val (num, den) = if (imgSize.isInscribedByHeight(screenSize)) {
            screenSize.y.toFloat() to imgSize.y
        } else {
            screenSize.x.toFloat() to imgSize.x
        }

        val scale = num / den

        return (imgSize to scale)
    }

    private fun setUpImageView() {
        // The center limit lets a panel at the page edge still be centred on screen.
        pageView.setPanLimit(if (isFrames()) SubsamplingScaleImageView.PAN_LIMIT_CENTER else SubsamplingScaleImageView.PAN_LIMIT_INSIDE)
        pageView.setPanEnabled(true)
        pageView.setZoomEnabled(true)
        pageView.maxScale = 16f

        frameView.setMaxScale(16f)

        // One listener serves both views, and the first lambda picks the view that is active in
        // the current mode.
        val touchListener = PageTouchListener(
            pageView.context,
            { if (isFrames()) frameView else pageView },
            activity.getRealScreenSize().x,
            ::movePrev,
            ::moveNext,
            { handler.showMenu() },
            {
                // Entering frame mode starts at the tapped panel. Toggling the LiveData drives
                // isFramesObserve.
                if (!isFrames()) {
                    position = findFrame(it)
                }
                handler.isFrames.value = !isFrames()
            }
        )

        pageView.setOnTouchListener(touchListener)
        frameView.setOnTouchListener(touchListener)

        // Debug mode uses red and blue. A backgroundColor setting of 1 selects white, and any
        // other value selects black.
        val (frameColor, backgroundColor) = when {
            settings.isDebug -> Color.RED to Color.BLUE
            settings.backgroundColor == 1 -> Color.WHITE to Color.WHITE
            else -> Color.BLACK to Color.BLACK
        }

        sideFrame.color = frameColor
        sideFrame.duration = settings.animDuration
        frameView.setBackgroundColor(backgroundColor)
        pageView.setDebug(settings.isDebug)
        frameView.setDebug(settings.isDebug)
    }

    private fun findFrame(clickPoint: PointF): Int {
        // When conversion gives null, the point falls back to (0,0).
        val srcPoint = pageView.viewToSourceCoord(clickPoint.x, clickPoint.y) ?: PointF()

        frames.forEachIndexed { index, frame ->
            val range = IntRange(frame.x, frame.x + frame.width)
            val rangeY = IntRange(frame.y, frame.y + frame.height)

            // Ranges include both edges, so a frame with x=100 and width=200 matches source x from
            // 100 to 300. The first matching frame wins.
            if (range.contains(srcPoint.x.toInt()) && rangeY.contains(srcPoint.y.toInt())) {
                return index
            }
        }

        // A tap outside every frame selects the first panel.
        return 0
    }

    private fun calculateFrames(bitmap: Bitmap): List<FrameData> {
        val srcPoint = Point(bitmap.width, bitmap.height)

        // Each page is measured against half the bitmap width, and page2 also receives that half
        // width as a further argument.
        page2?.also { srcPoint.x /= 2 }

        val screenSize = activity.getRealScreenSize()

        val data1 = page1.getFramesForReader(screenSize, Point(srcPoint.x, srcPoint.y))
        val data2 = page2?.getFramesForReader(screenSize, Point(srcPoint.x, srcPoint.y), srcPoint.x)

        // Frames from both pages are merged, ordered by their first pair element, and then that
        // key is dropped.
        return data1.plus(data2 ?: emptyList())
            .sortedBy { it.first }
            .map { it.second }
    }

    private fun moveNext() {
        // Stays within the page until the last panel. After that, or in page mode, the handler
        // changes the page.
        if (isFrames() && frames.isNotEmpty() && position < frames.size - 1) {
            // The view is looked up when the method runs, so nothing happens if the fragment has
            // no view.
            view?.findViewById<SubsamplingScaleImageView>(R.id.frameView)?.cropOut(settings.animDuration) {
                position += 1
                moveToFrame(frames[position])
            }
        } else {
            handler.nextPage()
        }
    }

    private fun movePrev() {
        // Mirrors moveNext: it goes back a panel unless already on the first.
        if (isFrames() && frames.isNotEmpty() && position > 0) {
            view?.findViewById<SubsamplingScaleImageView>(R.id.frameView)?.cropOut(settings.animDuration) {
                position -= 1
                moveToFrame(frames[position])
            }
        } else {
            handler.prevPage()
        }
    }

    // pageView animates onto the frame and, when that finishes, frameView shows the frame cropped
    // from the bitmap. sideFrame animates alongside it.
    private fun moveToFrame(frame: FrameData) {
        sourceBitmap?.also { bm ->
            view?.findViewById<SubsamplingScaleImageView>(R.id.pageView)
                ?.animate(frame, settings.animDuration) {
                    view?.findViewById<SubsamplingScaleImageView>(R.id.frameView)
                        ?.cropIn(frame, bm)
                }
            view?.findViewById<SideFrameView>(R.id.sideFrame)
                ?.animateToFrame(activity.getRealScreenSize(), frame)
        }
    }

    // True when the image's aspect ratio makes it fit the screen by height
    private fun Point.isInscribedByHeight(screen: Point): Boolean {
        // This is the cross-multiplied comparison of aspect ratios. 1080x1920 against 1000x2000
        // gives 1920000/2160000, which is below 1, so the image fits by height. The integer
        // quotient floors, but it stays below 1 exactly when the true ratio does.
        return 1f > (screen.y * x) / (y * screen.x)
    }

    // Implemented by the host activity. direction is read and reset to NONE in onResume, and
    // isFrames is the mode flag this fragment both observes and toggles.
    interface PageHandler {
        var direction: Direction

        fun nextPage()
        fun prevPage()
        fun showMenu()
        val isFrames: MutableLiveData<Boolean>

        enum class Direction {
            FORWARD, BACKWARD, DIRECT, NONE
        }
    }

    companion object {
        private const val EXTRA_POSITION = "extra_position"
        private const val EXTRA_PAGE1 = "page_extra_1"
        private const val EXTRA_PAGE2 = "page_extra_2"
        private const val EXTRA_SINGLE_ID = "extra_single_id"

        /**
         * A null page2 is stored as is and read back as null in onCreate.
         */
        fun newInstance(
            page1: PageData,
            page2: PageData? = null,
            singleId: String
        ): SinglePageFragment {

            val fragment = SinglePageFragment()
            val bundle = Bundle()

            bundle.putSerializable(EXTRA_PAGE1, page1)
            bundle.putSerializable(EXTRA_PAGE2, page2)
            bundle.putString(EXTRA_SINGLE_ID, singleId)

            fragment.arguments = bundle
            return fragment
        }
    }
}
