/*
 * Gives view models a shared failure LiveData; subclasses report errors through handleFailure,
 * which posts so any thread may call it.
 */
package digital.neuron.bubble.core.platform

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import digital.neuron.bubble.core.exception.Failure

abstract class BaseViewModel: ViewModel() {
    var failure: MutableLiveData<Failure> = MutableLiveData()

    protected fun handleFailure(failure: Failure) {
        this.failure.postValue(failure)
    }
}
