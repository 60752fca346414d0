/*
 * Process-wide singleton sharing an image list and a current Int through LiveData.
 */
package digital.neuron.bubble.viewmodels

import androidx.lifecycle.MutableLiveData
import digital.neuron.bubble.data.Image

object DetailsImageRepo {
    val imagesLive = MutableLiveData<List<Image>>()
    val currentLive = MutableLiveData<Int>()
}
