/*
 * Chooses a white button caption from the fragment's current download status and writes it into
 * the shared btnText holder. The caller reads the result from that holder, not from a return
 * value.
 */
package digital.neuron.bubble.features.products

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import digital.neuron.bubble.core.extension.color
import digital.neuron.bubble.data.SingleInfo
import digital.neuron.bubble.data.SingleLib
import kotlin.jvm.internal.Ref

internal class ProductLibLinkAction(
    private val btnText: Ref.ObjectRef<Spannable>,
    private val fragment: ProductFragment
) :
    Function1<SingleLib, Unit> {

  override operator fun invoke(singleLib: SingleLib) {
    fragment.run {
      // A null status, or any status other than the three listed, falls to the plain download
      // caption.
      this@ProductLibLinkAction.btnText.element = when (status?.status) {
        SingleInfo.STATUS.WAITING_FOR_LOAD, SingleInfo.STATUS.LOADING ->
          (status!!.downloaded * 100 / status!!.total).let {
            SpannableString.valueOf(
                color(Color.WHITE, DownloadPercentLabel(fragment, it))
            )
          }

        // A finished download offers reading instead of progress.
        SingleInfo.STATUS.COMPLETED -> {
          SpannableString.valueOf(
              color(
                  Color.WHITE,
                  ReadLabel(
                      fragment
                  )
              )
          )
        }
        else -> SpannableString.valueOf(
            color(
                Color.WHITE,
                DownloadLabel(
                    fragment
                )
            )
        )
      }
    }
  }
}
