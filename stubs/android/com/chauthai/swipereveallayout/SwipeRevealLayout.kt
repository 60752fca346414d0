// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout), which no registry here serves:
// written from the app's calls. The first child is the action view, laid out at the right edge
// behind the second child, the row; dragging the row to the left slides it open to show the
// action view. No XML attributes are read (the edge is always the right one).
package com.chauthai.swipereveallayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

class SwipeRevealLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var opened = false
    private var lockDrag = false
    private var dragging = false
    private var downX = 0f
    private var downY = 0f
    private var startX = 0f

    /** Told by [ViewBinderHelper] whenever the row opens (true) or closes (false). */
    internal var onOpenChanged: ((SwipeRevealLayout, Boolean) -> Unit)? = null

    private val mainView: View? get() = if (childCount > 1) getChildAt(1) else null
    private val range: Float get() = if (childCount > 1) getChildAt(0).width.toFloat() else 0f

    fun isOpened() = opened

    /** While locked the row cannot be dragged; open() and close() still work. */
    fun setLockDrag(lock: Boolean) {
        lockDrag = lock
    }

    fun open(animation: Boolean) = moveTo(true, animation)

    fun close(animation: Boolean) = moveTo(false, animation)

    private fun moveTo(open: Boolean, animation: Boolean) {
        val changed = opened != open
        opened = open
        mainView?.let {
            val x = if (open) -range else 0f
            it.animate().cancel()
            if (animation) it.animate().translationX(x) else it.translationX = x
        }
        if (changed) onOpenChanged?.invoke(this, open)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (childCount > 1) {
            val action = getChildAt(0)
            action.layout(width - paddingRight - action.measuredWidth, action.top, width - paddingRight, action.bottom)
            if (opened) mainView?.translationX = -range
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (lockDrag || mainView == null) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> startDrag(ev)
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                if (!dragging && abs(dx) > touchSlop && abs(dx) > abs(ev.y - downY)) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val main = mainView
        if (lockDrag || main == null) return super.onTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> startDrag(ev)
            MotionEvent.ACTION_MOVE -> main.translationX = (startX + ev.x - downX).coerceIn(-range, 0f)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                moveTo(main.translationX < -range / 2, true)
            }
        }
        return true
    }

    private fun startDrag(ev: MotionEvent) {
        downX = ev.x
        downY = ev.y
        startX = mainView?.translationX ?: 0f
        dragging = false
    }
}
