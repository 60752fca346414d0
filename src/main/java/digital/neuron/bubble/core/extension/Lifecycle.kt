package digital.neuron.bubble.core.extension

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import digital.neuron.bubble.core.exception.Failure

/**
 * body runs only while the owner is at least STARTED. The observer is removed when the owner is
 * destroyed.
 */
inline fun <T, L : LiveData<T>> LifecycleOwner.observe(liveData: L, crossinline body: (T) -> Unit) =
    liveData.observe(this, Observer { body(it) })

inline fun <L : LiveData<Failure>> LifecycleOwner.failureObserve(
    liveData: L,
    crossinline body: (Failure) -> Unit
) =
    // A null (a screen clearing the failure it handled) reaches no handler.
    liveData.observe(this, Observer { it?.let { failure -> body(failure) } })
