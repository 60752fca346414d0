/*
 * Runs a one-time tutorial: a pager of four image pages, each with a caption shown below and a row
 * of indicator views. Each indicator except the last is animated, and when one finishes its
 * animation the pager moves to the next page, as long as automatic paging is still on. Any touch
 * on the pager turns automatic paging off for the rest of the session. Every page change updates
 * the caption, the active indicator and whether the finish button is visible.
 */
package digital.neuron.bubble.features.comics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.children
import androidx.fragment.app.FragmentStatePagerAdapter
import digital.neuron.bubble.R
import digital.neuron.bubble.StaticImgs
import digital.neuron.bubble.core.extension.addOnPageChangeListener
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.show
import digital.neuron.bubble.core.platform.BaseActivity
import digital.neuron.bubble.core.view.IndicatorItemView
import digital.neuron.bubble.repositories.Preferences
import kotlinx.android.synthetic.main.activity_tutorial.*

class TutorialActivity : BaseActivity() {

    private var autoShow = true

    // Lazy because getString needs the activity's resources, so the list is built on first use in
    // onCreate rather than at construction; each pair is an image id and its caption.
    private val items by lazy {
        listOf(
            StaticImgs.TUTOR_0 to getString(R.string.tutor_text_1),
            StaticImgs.TUTOR_1 to getString(R.string.tutor_text_2),
            StaticImgs.TUTOR_2 to getString(R.string.tutor_text_3),
            StaticImgs.TUTOR_3 to getString(R.string.tutor_text_4)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)
        appComponent.inject(this)

        tvFinish.click {
            finish()
        }

        // Any touch on the pager stops automatic paging
        viewPager.setOnTouchListener { _, _ -> offAutoShow(); false }
        viewPager.addOnPageChangeListener {
            indicate(it)
        }
        // With this behavior only the visible page's fragment reaches the resumed state, while
        // neighbouring pages stay started.
        viewPager.adapter = object : FragmentStatePagerAdapter(
            supportFragmentManager,
            BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getItem(position: Int) =
                TutorialFragment.newInstance(items[position].first)

            override fun getCount() = items.size
        }
        createIndicators(items.size)
        // Called once here because the page-change listener does not fire for the initial page, so
        // page 0's caption and indicator would otherwise be blank.
        indicate(viewPager.currentItem)
    }

    override fun onResume() {
        super.onResume()
        // Forwards the activity's resume to each indicator view; the safe cast skips any child
        // that is not an IndicatorItemView.
        indicators?.children?.forEach { (it as? IndicatorItemView)?.onResume() }
    }

    override fun onPause() {
        super.onPause()
        indicators?.children?.forEach { (it as? IndicatorItemView)?.onPause() }
    }

    private fun createIndicators(size: Int) {
        indicators.removeAllViews()
        for (i in 0 until size) {
            indicators.addView(
                IndicatorItemView(this).apply {
                    // The last indicator is not animated, so automatic paging stops on the final
                    // page; with 4 items, indices 0 to 2 animate.
                    animated = i < size - 1
                    onFinishedAnimation = { if (autoShow) showNext() }
                }
            )
        }
    }

    private fun showNext() {
        viewPager?.let {
            // If the adapter is missing, the count falls back to 0 and the page is not changed.
            if (it.currentItem + 1 <= it.adapter?.count ?: 0)
                it.setCurrentItem(it.currentItem + 1, true)
        }
    }

    // Also clears animated on every indicator, so none of them triggers showNext afterwards.
    private fun offAutoShow() {
        autoShow = false
        indicators?.children?.forEach {
            (it as? IndicatorItemView)?.animated = false
        }
    }

    private fun indicate(position: Int) {
        tvDescription.text = items[position].second
        // The finish button shows only on the last page; coerceAtLeast keeps the index at 0 or
        // above when items is empty.
        tvFinish.show(position == (items.size - 1).coerceAtLeast(0))
        indicators.children.forEachIndexed { index, view ->
            view.isActivated = position == index
        }
    }

    companion object {

        fun show(context: Context) {
            val preferences = Preferences()
            // The flag is set before the activity is started, so later calls do nothing even if
            // the user leaves the tutorial early.
            if (!preferences.isTutorialShow) {
                preferences.isTutorialShow = true
                context.startActivity(Intent(context, TutorialActivity::class.java))
            }
        }
    }
}
