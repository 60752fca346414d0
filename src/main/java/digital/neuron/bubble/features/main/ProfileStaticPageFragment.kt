/*
 * Shows one of the static profile pages as a vertical list of content items. onCreate works out
 * which StaticPage to show from the Int ordinal stored in the arguments under ARG, and
 * onViewCreated then builds the screen through initializeView. renderPage turns the chosen page
 * into an ordered sequence of spacers, subtitles, images and styled text, which is handed to a
 * ContentAdapter. setupTitle puts a matching title on the hosting activity's action bar. The page
 * must be resolved in onCreate before the view is created, because both the list and the title
 * read it.
 */
package digital.neuron.bubble.features.main

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import digital.neuron.bubble.R
import digital.neuron.bubble.StaticImgs
import digital.neuron.bubble.adapters.BaseContentItem
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.adapters.holders.SpaceDividerItem
import digital.neuron.bubble.adapters.holders.StaticImageItem
import digital.neuron.bubble.adapters.holders.TextItem
import digital.neuron.bubble.adapters.holders.TextStyle
import digital.neuron.bubble.adapters.holders.TextStyledItem
import digital.neuron.bubble.adapters.holders.TextSubTitleItem
import digital.neuron.bubble.core.extension.dpToPx
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.navigation.Navigator
import javax.inject.Inject

class ProfileStaticPageFragment : BaseFragment() {

    @Inject
    lateinit var navigator: Navigator

    /**
     * Default page, used until onCreate replaces it from the arguments.
     */
    private var page: StaticPage = StaticPage.PAYMENT

    override fun layoutId(): Int = R.layout.fragment_profile_static

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the injected lateinit navigator from the application component, so this must run
        // before that field is read.
        appComponent.inject(this)
        // Bundle.getInt returns 0 for a missing key, so a missing argument and any negative value
        // both give PAYMENT. By ordinal, 1 gives DELIVERY and 2 gives RETURN_EXCHANGE, which ends
        // up with an empty list and an empty title.
        page = arguments?.getInt(ARG)?.let { if (it >= 0) StaticPage.values()[it] else StaticPage.PAYMENT }
            ?: StaticPage.PAYMENT
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeView()
    }

    private fun initializeView() {
        // requireView throws if the view does not exist yet, which is why this is called from
        // onViewCreated.
        requireView().findViewById<RecyclerView>(R.id.rvList).run {
            layoutManager = LinearLayoutManager(context)
            // The adapter gets the complete list once, and nothing in this class changes it
            // afterwards.
            adapter = ContentAdapter().apply { collection = renderPage() }
        }
        setupTitle()
    }

    private fun setupTitle() {
        // Only PAYMENT and DELIVERY have titles, so RETURN_EXCHANGE falls through to the empty
        // string.
        val title = when (page) {
            StaticPage.PAYMENT -> getString(R.string.profile_payments_title)
            StaticPage.DELIVERY -> getString(R.string.web_delivery)
            else -> ""
        }
        (activity as? AppCompatActivity)?.supportActionBar?.title = title
    }

    /**
     * Builds the items for the current page. Items display in the order they are added, and the
     * SpaceDividerItem entries set the vertical gaps between blocks.
     */
    private fun renderPage(): List<BaseContentItem> {
        // The content comes only from string resources and static images, with no loading step, so
        // any progress indicator is hidden before the list is built.
        hideProgress()
        val collection = mutableListOf<BaseContentItem>()

        when (page) {
            StaticPage.PAYMENT -> {
                // dpToPx needs a context. When context is null, the fixed fallback value after ?:
                // is used instead of a density-scaled size, and the same pattern repeats for every
                // sized divider below.
                collection.add(SpaceDividerItem(context?.dpToPx(32) ?: 64))
                collection.add(TextSubTitleItem(getString(R.string.profile_payments_title)))

                // With no argument, the divider uses its own default size.
                collection.add(SpaceDividerItem())
                collection.add(StaticImageItem(StaticImgs.PROFILE_PAYMENTS))
                // An empty TextItem adds a blank text row between the image and the payment
                // methods heading.
                collection.add(TextItem(""))
                collection.add(TextStyledItem(getString(R.string.profile_payments_methods), TextStyle.BOLD))
                collection.add(SpaceDividerItem(context?.dpToPx(32) ?: 64))
                collection.add(TextStyledItem(getString(R.string.profile_payments_card), TextStyle.BOLD))
                collection.add(SpaceDividerItem())
                collection.add(TextStyledItem(getString(R.string.profile_payments_card_text), TextStyle.COLOR80))
                collection.add(SpaceDividerItem(context?.dpToPx(24) ?: 48))
                collection.add(TextStyledItem(getString(R.string.electronic_money_title), TextStyle.BOLD))
                collection.add(SpaceDividerItem())
                collection.add(TextStyledItem(getString(R.string.electronic_money_text), TextStyle.COLOR80))
                collection.add(SpaceDividerItem(context?.dpToPx(24) ?: 48))
                collection.add(TextStyledItem(getString(R.string.sberbank_online), TextStyle.BOLD))
                collection.add(SpaceDividerItem())
                collection.add(TextStyledItem(getString(R.string.footnote), TextStyle.FOOTNOTE))
                collection.add(SpaceDividerItem(context?.dpToPx(64) ?: 64))

            }

            // Delivery has an introduction followed by three sections. Each section opens with a
            // subtitle and an image and ends with a footnote-styled item.
            StaticPage.DELIVERY -> {

                collection.add(SpaceDividerItem(context?.dpToPx(32) ?: 64))
                collection.add(TextSubTitleItem(getString(R.string.web_delivery)))

                collection.add(SpaceDividerItem(context?.dpToPx(24) ?: 48))
                collection.add(TextStyledItem(getString(R.string.profile_delivery_introduction), TextStyle.DEFAULT))
                collection.add(SpaceDividerItem())
                collection.add(TextStyledItem(getString(R.string.profile_delivery_international), TextStyle.DEFAULT))

                collection.add(SpaceDividerItem(context?.dpToPx(40) ?: 64))
                collection.add(TextSubTitleItem(getString(R.string.self_pickup_title)))
                collection.add(SpaceDividerItem(context?.dpToPx(24) ?: 48))
                collection.add(StaticImageItem(StaticImgs.PROFILE_DELIVERY))
                collection.add(SpaceDividerItem(context?.dpToPx(64) ?: 64))
                collection.add(TextStyledItem(getString(R.string.self_pickup), TextStyle.DEFAULT))
                collection.add(SpaceDividerItem())
                collection.add(TextStyledItem(getString(R.string.self_pickup_footnote), TextStyle.FOOTNOTE))
                collection.add(SpaceDividerItem(context?.dpToPx(58) ?: 64))

                collection.add(TextSubTitleItem(getString(R.string.russian_post_title)))
                collection.add(SpaceDividerItem(context?.dpToPx(24) ?: 48))
                collection.add(StaticImageItem(StaticImgs.PROFILE_POST))
                collection.add(SpaceDividerItem(context?.dpToPx(72) ?: 64))
                collection.add(TextStyledItem(getString(R.string.russian_post_description), TextStyle.DEFAULT))
                collection.add(SpaceDividerItem())
                collection.add(TextStyledItem(getString(R.string.russian_post_price_info), TextStyle.DEFAULT))
                collection.add(SpaceDividerItem())
                collection.add(TextStyledItem(getString(R.string.post_footnote), TextStyle.FOOTNOTE))
                collection.add(SpaceDividerItem(context?.dpToPx(40) ?: 64))

                collection.add(TextSubTitleItem(getString(R.string.profile_payments_cdek)))
                collection.add(SpaceDividerItem(context?.dpToPx(24) ?: 48))
                collection.add(StaticImageItem(StaticImgs.PROFILE_CDEK))
                collection.add(SpaceDividerItem(context?.dpToPx(58) ?: 64))
                collection.add(TextStyledItem(getString(R.string.cdek_title), TextStyle.DEFAULT))
                collection.add(SpaceDividerItem())
                collection.add(TextStyledItem(getString(R.string.cdek_type_one), TextStyle.DEFAULT))
                collection.add(SpaceDividerItem())
                collection.add(TextStyledItem(getString(R.string.cdek_type_two), TextStyle.DEFAULT))
                collection.add(SpaceDividerItem())
                collection.add(TextStyledItem(getString(R.string.cdek_description), TextStyle.DEFAULT))
                collection.add(SpaceDividerItem())
                collection.add(TextStyledItem(getString(R.string.cdek_footnote), TextStyle.FOOTNOTE))
                collection.add(SpaceDividerItem(context?.dpToPx(58) ?: 64))
            }

            else -> emptyList<BaseContentItem>()
        }

        // RETURN_EXCHANGE adds no items, so the returned list is empty for it; the value produced
        // by the else branch is not used.
        return collection
    }

    companion object {
        /**
         * Bundle key under which callers pass the StaticPage ordinal as an Int.
         */
        const val ARG = "ProfileStaticPageFragmentArgs"
    }
}
