/*
 * Zooms the page back out to the whole image. SinglePageFragment passes it to the frame view's
 * crop-out animation, and it restores the inside pan limit.
 */
package digital.neuron.bubble.features.comics

import android.graphics.PointF
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import digital.neuron.bubble.core.extension.getRealScreenSize
import kotlinx.android.synthetic.main.view_pager_page.*

internal class PageZoomAction(private val fragment: SinglePageFragment) : () -> Unit {

    override fun invoke() {
        with(fragment) {
            // Does nothing until a bitmap has arrived, because getImgSizeWithScale returns null
            // before then.
            val (imgSize, scale) = getImgSizeWithScale() ?: return

            pageView.zoomOut(settings.animDuration, scale, PointF(imgSize.x / 2f, imgSize.y / 2f))
            sideFrame.animateToFrame(activity.getRealScreenSize())
            pageView.setPanLimit(SubsamplingScaleImageView.PAN_LIMIT_INSIDE)
        }
    }
}
