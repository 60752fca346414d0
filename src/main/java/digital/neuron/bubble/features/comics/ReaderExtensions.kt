/*
 * Helpers that drive a SubsamplingScaleImageView through frame-by-frame reading. cropIn shows one
 * frame cut from a bitmap, and animate scales and centers on a frame. cropOut animates back to
 * minimum scale before hiding the view, and zoomOut animates to a given scale and center.
 * Completion callbacks go through a private listener adapter.
 */
package digital.neuron.bubble.features.comics

import android.graphics.Bitmap
import android.graphics.PointF
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.visible

fun SubsamplingScaleImageView.cropIn(
    f: FrameData,
    sourceBitmap: Bitmap
) {

    // One pixel is trimmed from each side length, e.g. a 200x300 frame becomes a 199x299 crop; a
    // frame 1 pixel wide yields width 0, which createBitmap rejects.
    val width = f.width - 1
    val height = f.height - 1
    val clipBitmap = Bitmap.createBitmap(sourceBitmap, f.x, f.y, width, height)
    setImage(
        ImageSource.bitmap(clipBitmap)
    )
    visible()
}

fun SubsamplingScaleImageView.cropOut(animDuration: Long, complete: () -> Unit = {}) {
    val scale = this.scale
    // With scale 2.0, min 0.5, max 3.0 and animDuration 600, progress is 1.5 and the duration is
    // 600 * 1.5 / 3 = 300 ms.
    val progress = scale - this.minScale

    // Within 0.01 of minimum scale, the view hides and completes at once with no animation.
    if (progress > 0.01) {
        val duration = animDuration * progress / this.maxScale
        // If the builder is null the function returns early, so neither invisible nor complete
        // runs.
        val animation = animateScale(this.minScale)
                ?.withInterruptible(false)
                ?.withDuration(duration.toLong()) ?: return

        animation.setAnimationListener(
            onComplete = {
                invisible()
                complete()
            }
        )
                .start()
    } else {
        invisible()
        complete()
    }
}

fun SubsamplingScaleImageView.zoomOut(duration: Long, scale: Float, center: PointF) {
    this.animateScaleAndCenter(scale, center)
            ?.withDuration(duration)
            ?.withInterruptible(false)
            ?.start()
}

fun SubsamplingScaleImageView.animate(f: FrameData, duration: Long, complete: () -> Unit = {}) {
    // Frame midpoint in source coordinates using integer division, e.g. x 100 and width 51 gives
    // 125.
    val center = PointF((f.x + f.width / 2).toFloat(),
        (f.y + f.height / 2).toFloat())
    // A null builder returns without ever calling complete.
    val animationBuilder = this.animateScaleAndCenter(f.scale.toFloat(), center)
            ?.withDuration(duration)
            ?.withInterruptible(false) ?: return

    animationBuilder.setAnimationListener(onComplete = complete)
            .start()
}

/**
 * Turns optional lambdas into the library's animation event listener and returns the same builder
 * so start() can be chained.
 */
private fun SubsamplingScaleImageView.AnimationBuilder.setAnimationListener(
    onInterruptedByUser: (() -> Unit)? = null,
    onInterruptedByNewAnim: (() -> Unit)? = null,
    onComplete: (() -> Unit)? = null,
): SubsamplingScaleImageView.AnimationBuilder {
    withOnAnimationEventListener(object : SubsamplingScaleImageView.OnAnimationEventListener {
        override fun onComplete() {
            onComplete?.invoke()
        }

        override fun onInterruptedByUser() {
            onInterruptedByUser?.invoke()
        }

        override fun onInterruptedByNewAnim() {
            onInterruptedByNewAnim?.invoke()
        }
    })
    return this
}

fun SubsamplingScaleImageView.setOnReadyListener(onReady: () -> Unit) {
    // Replaces the view's image event listener, and only onReady is passed on.
    this.setOnImageEventListener(object : SubsamplingScaleImageView.OnImageEventListener {
        override fun onReady() {
            onReady()
        }

        override fun onImageLoaded() {
            /* ignore */
        }

        override fun onPreviewLoadError(e: Exception?) {
            /* ignore */
        }

        override fun onImageLoadError(e: Exception?) {
            /* ignore */
        }

        override fun onTileLoadError(e: Exception?) {
            /* ignore */
        }

        override fun onPreviewReleased() {
            /* ignore */
        }
    })
}
