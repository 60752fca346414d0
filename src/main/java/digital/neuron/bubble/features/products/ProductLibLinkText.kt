/*
 * Writes the read caption, colored white, into the shared btnText holder without looking at any
 * download status. Callers read the result from that holder after invoking.
 */
package digital.neuron.bubble.features.products

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import digital.neuron.bubble.core.extension.color
import kotlin.jvm.internal.Ref

internal class ProductLibLinkText(
    private val btnText: Ref.ObjectRef<Spannable>,
    private val fragment: ProductFragment
) :
    Function0<Unit> {

  override operator fun invoke() {
    fragment.run {
      // ReadLabelAlt resolves the same read string as ReadLabel.
      this@ProductLibLinkText.btnText.element = SpannableString.valueOf(
          color(
              Color.WHITE,
              ReadLabelAlt(
                  fragment
              )
          )
      )
    }
  }
}
