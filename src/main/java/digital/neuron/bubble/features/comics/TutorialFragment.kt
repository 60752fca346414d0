/*
 * Shows one tutorial image picked by a StaticImgs value. newInstance stores that value in the
 * fragment's arguments. onCreate reads it back, and onViewCreated loads it into the image view.
 */
package digital.neuron.bubble.features.comics

import android.os.Bundle
import android.view.View
import digital.neuron.bubble.R
import digital.neuron.bubble.StaticImgs
import digital.neuron.bubble.core.extension.getExtraEnum
import digital.neuron.bubble.core.extension.loadStatic
import digital.neuron.bubble.core.extension.putEnum
import digital.neuron.bubble.core.platform.BaseFragment
import kotlinx.android.synthetic.main.fragment_tutorial.*
import kotlin.jvm.JvmStatic

/**
 * Key that newInstance and onCreate share for the image value in the arguments bundle.
 */
private const val ARG_IMG_ID = "arg_img_id"

class TutorialFragment : BaseFragment() {

    private var imgId: StaticImgs? = null

    override fun layoutId(): Int = R.layout.fragment_tutorial

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        arguments?.let {
            // Falls back to TUTOR_0 if the key is absent; when there are no arguments at all,
            // imgId stays null.
            imgId = it.getExtraEnum(ARG_IMG_ID, StaticImgs.TUTOR_0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreate because the synthetic ivImage view exists only after
        // the layout is inflated; a null imgId leaves the image empty.
        imgId?.let { ivImage.loadStatic(it) }
    }

    companion object {

        @JvmStatic
        fun newInstance(imgId: StaticImgs) =
            TutorialFragment().apply {
                // Storing the value in arguments means the fragment manager restores it when the
                // fragment is recreated.
                arguments = Bundle().apply {
                    putEnum(ARG_IMG_ID, imgId)
                }
            }
    }
}
