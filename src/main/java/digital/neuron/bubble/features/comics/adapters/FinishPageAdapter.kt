/*
 * Supplies a pager with one page, a final-page fragment built from the given params.
 */
package digital.neuron.bubble.features.comics.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import digital.neuron.bubble.features.comics.FinalPageFragment
import digital.neuron.bubble.features.comics.Params

class FinishPageAdapter(fm: FragmentManager, val params: Params) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        // The position is ignored; with a count of one, the pager only asks for position 0.
        return FinalPageFragment.newInstance(params)
    }

    override fun getCount() = 1
}
