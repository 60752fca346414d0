/*
 * Exposes the image list and current position held in DetailsImageRepo, so every instance reads
 * and writes the same shared LiveData.
 */
package digital.neuron.bubble.viewmodels

import androidx.lifecycle.MutableLiveData
import digital.neuron.bubble.core.platform.BaseViewModel
import digital.neuron.bubble.data.Image
import javax.inject.Inject

class ImageDetailsViewModel @Inject constructor(): BaseViewModel() {
    val imagesLive: MutableLiveData<List<Image>> = DetailsImageRepo.imagesLive
    val currentLive: MutableLiveData<Int> = DetailsImageRepo.currentLive

    fun setImagesDataset(imgs: List<Image>) {
        // postValue lets this be called off the main thread.
        DetailsImageRepo.imagesLive.postValue(imgs)
    }

    fun setCurrentPos(pos: Int) {
        DetailsImageRepo.currentLive.postValue(pos)
    }
}
