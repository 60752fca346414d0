/*
 * A row of payment method tabs. Each TYPE maps to a clickable overlay (fieldsMap) and to a
 * container (containerMap). Clicking an overlay selects that type: its overlay is hidden, the
 * others are shown, and typeSelected is called. updateAvailableMethods shows or hides the
 * containers per type and runs again whenever either enabled flag changes.
 */
package digital.neuron.bubble.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.show
import digital.neuron.bubble.core.extension.visible
import kotlinx.android.synthetic.main.payment_type_layout.view.*
import java.util.LinkedHashMap

class PaymentTypeView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

  /**
   * Called only from clicks, never when type is assigned in code.
   */
  var typeSelected: ((TYPE) -> Unit)? = null

  private val fieldsMap = LinkedHashMap<TYPE, View>()
  private val containerMap = LinkedHashMap<TYPE, View>()

  /**
   * The overlays are redrawn before the field is stored, and only on a change. Because the field
   * already starts as null, the type = null in init redraws nothing.
   */
  var type: TYPE? = null
    set(value) {
      if (field != value) renderCurrentType(value)
      field = value
    }

  var cashEnabled = false
    set(value) {
      field = value
      updateAvailableMethods()
    }
  /**
   * Only GPAY's visibility depends on this flag. The setter re-applies visibility to every
   * container.
   */
  var gPayEnabled = false
    set(value) {
      field = value
      updateAvailableMethods()
    }

  init {
    inflate(context, R.layout.payment_type_layout, this)
    // Инициализируем словарь, где ключом является тип
    // а значением View для установки visible/invisible
    fieldsMap[TYPE.BANK_CARD] = overlayPayment1
    fieldsMap[TYPE.YOO_MONEY] = overlayPayment2
    fieldsMap[TYPE.SBER] = overlayPayment3
    fieldsMap[TYPE.QIWI] = overlayPayment4
    fieldsMap[TYPE.GPAY] = overlayPayment5
    containerMap[TYPE.BANK_CARD] = cardContainer
    containerMap[TYPE.YOO_MONEY] = ymContainer
    containerMap[TYPE.SBER] = sberContainer
    containerMap[TYPE.QIWI] = qiwiContainer
    containerMap[TYPE.GPAY] = gpContainer

    // Обнуляем значение
    type = null

    // Устанавливаем реакцию на нажатие для всех констант
    fieldsMap.forEach { entry ->
      entry.value.click {
        type = entry.key
        // The setter skips redrawing when the tapped tab is already selected, so this call redraws
        // anyway. The callback also fires on repeated taps.
        renderCurrentType(entry.key)
        typeSelected?.invoke(entry.key)
      }
    }
    // The initial values do not run the setters, so the first pass happens here: GPAY starts
    // hidden and QIWI is always hidden.
    updateAvailableMethods()
  }

  private fun updateAvailableMethods() {
    containerMap.forEach {
      // A when expression over the enum must cover every constant, so adding a TYPE needs an entry
      // here.
      val availability = when (it.key) {
        TYPE.BANK_CARD -> true
        TYPE.YOO_MONEY -> true
        TYPE.SBER -> true
        TYPE.QIWI -> false
        TYPE.GPAY -> gPayEnabled
      }
      it.value.show(availability)
    }
  }

  // Скрывает оверлей вкладки переданного типа, у остальных вкладок показывает
  private fun renderCurrentType(type: TYPE?) = fieldsMap.forEach { entry ->
    entry.value.apply {
      if (entry.key == type) invisible()
      else visible()
    }
  }

  enum class TYPE(val internalName: String) {
    BANK_CARD("bank_card"),
    YOO_MONEY("yandex_money"),
    SBER("sberbank"),
    QIWI("qiwi"),
    GPAY("google_pay"),
  }
}
