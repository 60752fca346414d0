/*
 * Handles the library button for a single. It cancels a pending or running download, opens the
 * reader for a completed one, and otherwise starts a download. The choice depends on the
 * fragment's current status.
 */
package digital.neuron.bubble.features.products

import androidx.appcompat.widget.AppCompatTextView

import digital.neuron.bubble.data.SingleInfo
import digital.neuron.bubble.data.SingleLib
import digital.neuron.bubble.features.comics.Params

internal class ProductLibraryAction(
    private val fragment: ProductFragment,
    private val view: AppCompatTextView
) : (SingleLib) -> Unit {
    override fun invoke(single: SingleLib) {
        val status = fragment.status

        // A null status falls to else, so a single with no known status starts loading.
        when (status?.status) {
            SingleInfo.STATUS.WAITING_FOR_LOAD,
            SingleInfo.STATUS.LOADING -> fragment.libraryViewModel.cancelReq(single.id)
            SingleInfo.STATUS.COMPLETED -> {
                // Missing status fields become empty strings, while the name and read percent may
                // stay null.
                fragment.navigator.readComics(
                    view.context,
                    Params(
                        comicsId = status?.id.orEmpty(),
                        seriesId = status?.seriesId.orEmpty(),
                        comicsName = status?.name,
                        source = status?.source.orEmpty()
                    ),
                    percent = status?.readPercent()
                )
            }
            else -> fragment.libraryViewModel.startLoad(single.id, single.seriesId.orEmpty())
        }
    }
}
