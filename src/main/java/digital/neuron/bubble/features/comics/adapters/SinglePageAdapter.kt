/*
 * Feeds a pager with comic screens, each holding one page or a pair of pages, and maps between
 * pager positions and page indices for titles and navigation.
 */
package digital.neuron.bubble.features.comics.adapters

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentStatePagerAdapter

import digital.neuron.bubble.R
import digital.neuron.bubble.data.SingleData
import digital.neuron.bubble.features.comics.SinglePageFragment

class SinglePageAdapter(
        val activity: AppCompatActivity,
        val singleId: String
    ) : FragmentStatePagerAdapter(activity.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var data: List<Pair<SingleData.PageData, SingleData.PageData?>> = emptyList()
        set(value) {
            field = value
            // Together with POSITION_NONE below, this makes the pager drop every fragment and
            // rebuild it from the new list.
            notifyDataSetChanged()
        }

    override fun getItem(position: Int): SinglePageFragment {
        return SinglePageFragment.newInstance(data[position].first, data[position].second, singleId)
    }

    override fun getCount() = data.size

    fun getTitle(position: Int): String {
        val lastIndex = lastIndex()
        val indexByPosition = getIndexByPosition(position)
        val string = activity.getString(R.string.of)
        // Pages 3 and 4 with a last index of 10 give 3-4, the R.string.of text and 10; a lone page
        // 3 gives just 3.
        return if (indexByPosition.second == null) "${indexByPosition.first} $string $lastIndex" else "${indexByPosition.first}-${indexByPosition.second} $string $lastIndex"
    }

    /**
     * Highest page index, taken from the last pair's second page when it has one; 0 when data is
     * empty.
     */
    fun lastIndex() = data.lastOrNull()?.let {
        if (it.second != null) it.second!!.index else it.first.index
    } ?: 0

    fun getIndexByPosition(position: Int): Pair<Int?, Int?> {
        data.getOrNull(position)?.let { return it.first.index to it.second?.index }
                ?: return 0 to 0
    }

    /**
     * Returns -1 when no page has this index.
     */
    fun getPositionByIndex(index: Int) = data.indexOfFirst { it.first.index == index || it.second?.index == index }

    override fun getItemPosition(page: Any): Int {
        return POSITION_NONE
    }
}
