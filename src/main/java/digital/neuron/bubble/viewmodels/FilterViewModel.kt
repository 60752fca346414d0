/*
 * Holds the filter screen's settings as observable state that can be edited or reset.
 */
package digital.neuron.bubble.viewmodels

import androidx.lifecycle.MutableLiveData
import digital.neuron.bubble.core.platform.BaseViewModel
import digital.neuron.bubble.features.filter.FilterActivity
import javax.inject.Inject

class FilterViewModel @Inject constructor() : BaseViewModel() {
    val filtersData = MutableLiveData<FilterActivity.FiltersData>()

    fun updateFiltersData(lambda: FilterActivity.FiltersData.() ->Unit){
        // With no current value, the lambda never runs and the value stays null.
        filtersData.value = filtersData.value?.copy()?.apply(lambda)
    }

    fun clearFiltersData(){
        // Reset keeps only isDigitalFilters, defaulting to true.
        filtersData.value = FilterActivity.FiltersData(filtersData.value?.isDigitalFilters ?: true)
    }
}
