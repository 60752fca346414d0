/*
 * Shows a set of images as a horizontally paged full-size list above a strip of small previews,
 * kept in step through ImageDetailsViewModel. The fragment observes the view model's image list
 * and current position, and a change in either rebuilds both adapters in render, then scrolls both
 * lists to the current position. Swiping a page or tapping a preview reports the new position back
 * with setCurrentPos.
 */
package digital.neuron.bubble.features.products

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.adapters.holders.HorImageDetailsItem
import digital.neuron.bubble.adapters.holders.HorImageDetailsPreviewItem
import digital.neuron.bubble.core.extension.dpToPx
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.core.view.HorizontalItemDecoration
import digital.neuron.bubble.core.view.ViewPagerLayoutManager
import digital.neuron.bubble.viewmodels.ImageDetailsViewModel
import kotlinx.android.synthetic.main.fragment_details_image.*

class ImageDetailsFragment : BaseFragment() {

    private lateinit var imagesViewModel: ImageDetailsViewModel

    // Separate adapters for the full images and the previews; render replaces their collections
    // rather than creating new adapters.
    private val adapter = ContentAdapter()
    private val adapterPreview = ContentAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)

        imagesViewModel = ViewModelProviders.of(this, viewModelFactory).get(ImageDetailsViewModel::class.java).apply {
            // render reads both live values itself, so whichever observer fires first draws from
            // the latest image list and position together.
            observe(imagesLive) { render() }
            observe(currentLive) { render() }
        }
    }

    override fun layoutId(): Int = R.layout.fragment_details_image

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeView()
    }

    private fun initializeView() {
        rvImgs.apply {
            layoutManager = ViewPagerLayoutManager(context, LinearLayoutManager.HORIZONTAL).apply {
                // Each page reached by swiping becomes the current position; the callback's second
                // argument is not used.
                onPageSelected = { position, _ ->
                    imagesViewModel.setCurrentPos(position)
                }
            }
            adapter = this@ImageDetailsFragment.adapter
        }
        rvPreview.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // Spacing in px, falls back to 2 when the fragment has no context
            val offset = this@ImageDetailsFragment.context?.dpToPx(2) ?: 2
            addItemDecoration(
                HorizontalItemDecoration(
                    spaceLeft = offset,
                    spaceRight = offset,
                    firstLeft = offset,
                    firstRight = offset
                )
            )
            adapter = adapterPreview
        }
    }

    private fun render() {
        // Before the images arrive, both lists are drawn empty.
        val images = imagesViewModel.imagesLive.value ?: listOf()
        val currentPosition = imagesViewModel.currentLive.value

        adapter.collection =
            images.map { HorImageDetailsItem(it) }

        adapterPreview.collection =
            images.mapIndexed { index, image ->

                val isSelected = currentPosition?.let {
                    it == index
                } ?: false

                HorImageDetailsPreviewItem(
                    image = image,
                    current = isSelected,
                    click = {
                        imagesViewModel.setCurrentPos(images.indexOf(it))
                    }
                )
            }

        // With no current position, both lists scroll back to the first item.
        rvImgs.scrollToPosition(currentPosition ?: 0)
        rvPreview.scrollToPosition(currentPosition ?: 0)
    }
}
