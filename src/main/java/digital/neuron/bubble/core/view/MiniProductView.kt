/*
 * A ConstraintLayout card that inflates mini_product_layout and fills it from a Product: cover
 * image, name, price, a mark, flags on chevrons and a status block. setProduct is the usual entry
 * and passes each field to its own setter, and callers can also use those setters alone.
 * costPrefix and showStatus are only read when setCost and setStatus run, so set them before
 * setProduct. The status block shows at most one of three views: statusContainer,
 * progressContainer or notLoadedView.
 */
package digital.neuron.bubble.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.getScreenWidth
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.loadFromUrl
import digital.neuron.bubble.core.extension.setDrawableStart
import digital.neuron.bubble.core.extension.setTextOrGone
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.data.Product
import digital.neuron.bubble.data.SingleInfo
import kotlinx.android.synthetic.main.mini_product_layout.view.*

class MiniProductView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  // Invisible rather than gone keeps the chevrons' space. The default true does not run the
  // setter, so the layout's own visibility holds until this is first assigned.
  var showChevrons = true
    set(value) {
      field = value
      if (field) chevrons.visible()
      else chevrons.invisible()
    }

  var costPrefix: String? = null
  // With showStatus false, setStatus hides all three status views.
  var showStatus = false

  init {
    inflate(context, R.layout.mini_product_layout, this)
  }

  fun getTransitionViews() = listOf<View>(ivImage, tvCaption1, tvCaption2)

  fun setProduct(product: Product) {
    setImage(product.cover?.url)
    setCaption1(product.name)
    setCost(product.currentPrice)
    // The mark appears for both book categories and stays hidden for every other category.
    setMark(product.category == Product.Category.DIGITAL_BOOK ||
        product.category == Product.Category.PHYSICAL_BOOK)
    setStatus(product)
    // When meta is null, the four chevron flags keep whatever they held before. Inside meta, a
    // null flag counts as false.
    product.meta?.let {
      chevrons.percent = it.isDiscount ?: false
      chevrons.news = it.isNew ?: false
      chevrons.favorite = it.isSpecial ?: false
      chevrons.free = it.isFree ?: false
    }
    // The age restriction is set whether or not meta is present.
    chevrons.chAge = product.ageRestriction
  }

  fun setMark(marked: Boolean) {
    if (marked) icMark.visible()
    else icMark.invisible()
  }

  fun setImage(value: String?) {
    // The image is requested at half the screen width.
    ivImage.loadFromUrl(value, context.getScreenWidth() / 2)
  }

  fun setCaption1(value: String?) {
    tvCaption1.text = value
  }

  fun setCaption2(value: String?) {
    tvCaption2.setTextOrGone(value)
  }

  fun setCost(value: String?) {
    tvCost.setTextOrGone(value, costPrefix)
  }

  fun setStatus(product: Product) {
    val status = product.status
    if (status != null && showStatus) {
      when (status.status) {
        SingleInfo.STATUS.COMPLETED -> {
          statusContainer.visible()
          progressContainer.invisible()
          notLoadedView.invisible()
          // The read percentage is truncated, not rounded: read 1 of total 3 gives 33.33, shown as
          // 33.
          size.text = context.getString(R.string.read_procent,
            (status.read * 100.0f / status.total).toInt())
          // The update mark is shown only when needUpdate is exactly true; both null and false
          // pass 0.
          size.setDrawableStart(
            if (product.needUpdate == true)
              R.drawable.ic_update_mark
            else
              0
          )
        }
        SingleInfo.STATUS.WAITING_FOR_LOAD, SingleInfo.STATUS.LOADING -> {
          statusContainer.invisible()
          progressContainer.visible()
          notLoadedView.invisible()
          // The download progress is a whole percentage: 512 downloaded of 2048 total gives 25.
          progress.progress = (status.downloaded * 100.0f / status.total.toFloat()).toInt()
        }
        else -> {
          statusContainer.invisible()
          progressContainer.invisible()
          notLoadedView.visible()
        }
      }
    } else {
      // With no status object, only a DIGITAL_SINGLE product with showStatus on gets the
      // not-loaded view.
      if (product.category == Product.Category.DIGITAL_SINGLE && showStatus) notLoadedView.visible()
      else notLoadedView.invisible()
      statusContainer.invisible()
      progressContainer.invisible()

    }
  }
}
