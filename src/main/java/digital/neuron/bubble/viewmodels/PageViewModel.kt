/*
 * Fetches an image bitmap on an IO coroutine and posts any non-null result to imageSourceLiveData.
 */
package digital.neuron.bubble.viewmodels

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import digital.neuron.bubble.core.platform.BaseViewModel
import digital.neuron.bubble.repositories.SinglesRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class PageViewModel @Inject constructor(private val singlesRepository: SinglesRepository) : BaseViewModel() {
    val imageSourceLiveData = MutableLiveData<Bitmap>()

    /**
     * The SupervisorJob keeps one failed load from cancelling the scope and the loads after it.
     */
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun loadImageSource(singleId: String, filename: String, filename2: String?) {
        ioScope.launch {
            // A null bitmap is dropped, and postValue is used because this runs off the main
            // thread.
            singlesRepository.getImageSource(singleId, filename, filename2)?.also {
                imageSourceLiveData.postValue(it)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels in-flight loads while leaving the scope's job usable.
        ioScope.coroutineContext.cancelChildren()
    }
}
