/*
 * Holds a comic's identifiers and reading options, and is Serializable so Java serialization can
 * store or pass it.
 */
package digital.neuron.bubble.features.comics

import digital.neuron.bubble.data.SingleData
import java.io.Serializable

data class Params(
    val comicsId: String,
    val seriesId: String,
    val archId: String? = null,
    val bookId: String? = null,
    var comicsName: String? = null,
    var type: SingleData.TYPE = SingleData.TYPE.SINGLE,
    var isFrames: Boolean = false,
    var isCompleted: Boolean = false,
    var source: String = ""
) : Serializable
