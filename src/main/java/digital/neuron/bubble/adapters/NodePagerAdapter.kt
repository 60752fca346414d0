/*
 * Builds the view pager pages for one catalog node from the ordered list that its tab settings
 * return from getDisplayTabs. Position i maps to the i-th tab in that list for the fragment, the
 * title and the page count alike, so the three stay in step as long as that list does not change
 * between calls.
 */
package digital.neuron.bubble.adapters

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import digital.neuron.bubble.R
import digital.neuron.bubble.data.CatalogNode
import digital.neuron.bubble.data.DisplaySettings
import digital.neuron.bubble.features.products.NodeFragment

class NodePagerAdapter(
    private val context: Context,
    fm: FragmentManager,
    private val node: CatalogNode,
    private var isEnglishContent: Boolean
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Any position with no known tab yields a fragment for the EMPTY tab instead of failing. This
     * includes the cases where the settings or the tabs are null.
     */
    override fun getItem(position: Int): NodeFragment {
        return when (node.displaySettings?.tabs?.getDisplayTabs()?.getOrNull(position)) {
            DisplaySettings.Tabs.Tab.DIGITAL -> NodeFragment.newInstance(node, DisplaySettings.Tabs.Tab.DIGITAL, isEnglishContent)
            DisplaySettings.Tabs.Tab.PHYSICAL -> NodeFragment.newInstance(node, DisplaySettings.Tabs.Tab.PHYSICAL, isEnglishContent)
            DisplaySettings.Tabs.Tab.ABOUT -> NodeFragment.newInstance(node, DisplaySettings.Tabs.Tab.ABOUT, isEnglishContent)
            else -> NodeFragment.newInstance(node, DisplaySettings.Tabs.Tab.EMPTY, isEnglishContent)
        }
    }

    /**
     * Unknown or missing tabs get a null title.
     */
    override fun getPageTitle(position: Int): String? {
        val displayTab = node.displaySettings?.tabs?.getDisplayTabs()?.getOrNull(position)
        return when (displayTab) {
            DisplaySettings.Tabs.Tab.DIGITAL -> context.getString(R.string.tab_digital)
            DisplaySettings.Tabs.Tab.PHYSICAL -> context.getString(R.string.tab_physical)
            DisplaySettings.Tabs.Tab.ABOUT -> context.getString(R.string.tab_about)
            else -> null
        }
    }

    /**
     * The pager has zero pages when the node has no display settings or no tabs.
     */
    override fun getCount() = node.displaySettings?.tabs?.getDisplayTabs()?.size ?: 0
}
