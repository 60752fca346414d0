/*
 * Shows a fixed set of delivery option rows, one per ShipmentMethod.TYPE, inflated from a layout
 * and bound to ShipmentMethod data. updateMethods builds a Data for each type in the list and
 * assigns it to methods, whose setter shows rows that have data, hides the rest, and rebinds each
 * shown row's item and click handler. CDEK and CDEK_E types get pickup-point callbacks, so their
 * rows are built as items with a point. currentMethod marks the matching row as activated, and
 * setPoint pushes a chosen point into a row. The init block fills fieldsMap, and every other
 * member acts only on rows found there.
 */
package digital.neuron.bubble.core.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.data.PickupPoint
import digital.neuron.bubble.data.ShipmentMethod

class DeliveryView: LinearLayoutCompat {
    constructor(context: Context) : super(context)
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * Per-type binding state. A type without pickup points leaves selectPoint and resetPoint null,
     * which makes updateItem build the plain row.
     */
    data class Data constructor(
        val method: ShipmentMethod? = null,
        var curPoint: PickupPoint? = null,
        var selectPoint: ((PickupPoint) -> Unit)? = null,
        var selectedMethod: ((ShipmentMethod.TYPE) -> Unit)? = null,
        var resetPoint: (() -> Unit)? = null,
    )

    /**
     * Filled once in init. Its keys are the only types that can be shown, so a method whose type
     * has no row here stays in methods but is never rendered.
     */
    private val fieldsMap = mutableMapOf<ShipmentMethod.TYPE, DeliveryItemView>()
    private var methods: Map<ShipmentMethod.TYPE, Data> = mapOf()
        set(value) {
            field = value
            // Loops over the rows, not the new map. With value holding COURIER and CDEK, those two
            // rows become visible and the other five are made invisible.
            fieldsMap.forEach { (t, v) ->
                if (value.keys.contains(t)) {
                    v.visible()
                    val data = value[t] ?: return@forEach
                    v.deliveryItemData = updateItem(data)
                    // The click handler is replaced on each assignment, so a row calls the
                    // callback from the latest Data.
                    v.click {
                        data.selectedMethod?.invoke(t)
                    }
                } else {
                    v.invisible()
                }
            }
        }

    /**
     * The choice rests on selectPoint alone. Non-null gives a point row that carries curPoint and
     * a select action. Null gives a plain row with the first point's notice. Name and cost fall
     * back to empty text when method is null.
     */
    private fun updateItem(data: Data): DeliveryItemView.DeliveryItem {
        return if (data.selectPoint != null) {
            DeliveryItemView.DeliveryItemWithPoint(
                data.method?.name ?: "",
                data.method?.getCostString(context) ?: "",
                data.method?.getDeliveryTimeString(context),
                data.method?.points?.firstOrNull()?.workTime,
                data.curPoint,
                {
                    // The select action passes a new PickupPoint of type CDEK, not curPoint.
                    data.selectPoint?.invoke(
                        PickupPoint(
                            type = PickupPoint.Type.CDEK
                        )
                    )
                }
            ).apply {
                // A reset action is attached only when the Data holds resetPoint; otherwise it
                // stays null.
                deliveryPointReset = if (data.resetPoint != null) {
                    { data.resetPoint?.invoke() }
                } else null
            }
        } else {
            DeliveryItemView.DeliveryItem(
                data.method?.name ?: "",
                data.method?.getCostString(context) ?: "",
                data.method?.getDeliveryTimeString(context),
                data.method?.points?.firstOrNull()?.workTime,
                data.method?.points?.firstOrNull()?.notice
            )
        }
    }

    /**
     * Установить или обновить способы доставки
     */
    fun updateMethods(
        list: List<ShipmentMethod>?,
        selectedMethod: (ShipmentMethod) -> Unit,
        selectDeliveryPoint: (PickupPoint) -> Unit,
        resetPoint: () -> Unit
    ) {
        // Builds a fresh map and assigns it in one step, so the setter runs once. A method whose
        // getType() is null is skipped, and a later method with the same type replaces an earlier
        // one.
        methods = mutableMapOf<ShipmentMethod.TYPE, Data>().apply {
            list?.forEach { m ->
                val t = m.getType() ?: return@forEach
                val data = Data(m, selectedMethod = {
                    selectedMethod(m)
                })
                if (t == ShipmentMethod.TYPE.CDEK ||
                    t == ShipmentMethod.TYPE.CDEK_E
                ) {
                    // Starts with no point, so the row shows none until setPoint is called.
                    data.curPoint = null
                    data.selectPoint = { p -> selectDeliveryPoint(p) }
                    data.resetPoint = { resetPoint() }
                }
                put(t, data)
            }
        }
    }

    /**
     * В поле с типом доставки @param t установить данные выбранной точки @param p
     */
    fun setPoint(t: ShipmentMethod.TYPE, p: PickupPoint?) { fieldsMap[t]?.point = p }

    /**
     * Текущий выбранный способ доставки. При установке обновляем флаг isActivated
     */
    var currentMethod: ShipmentMethod? = null
        set(value) {
            field = value
            // A null value, or a type without a row, leaves every row deactivated.
            renderCurrentType(value?.getType())
        }

    /**
     * Рендерим поле с типом @param type как isActivate
     * Остальные как inActivate
     */
    private fun renderCurrentType(type: ShipmentMethod.TYPE?) {
        fieldsMap.forEach { (t, v) ->
            v.isActivated = t == type
        }
    }

    init {
        // Inflates into this view, so the findViewById calls below resolve the row ids from that
        // layout.
        inflate(context, R.layout.delivery_type_layout, this)
        with(fieldsMap) {
            set(ShipmentMethod.TYPE.COURIER, findViewById(R.id.deliveryCourier))
            set(ShipmentMethod.TYPE.COURIER_E, findViewById(R.id.deliveryCourierE))
            set(ShipmentMethod.TYPE.CDEK, findViewById(R.id.deliveryCDEK))
            set(ShipmentMethod.TYPE.CDEK_E, findViewById(R.id.deliveryCDEKE))
            set(ShipmentMethod.TYPE.PR, findViewById(R.id.deliveryPR))
            set(ShipmentMethod.TYPE.PRB, findViewById(R.id.deliveryPRB))
            set(ShipmentMethod.TYPE.PICKUP, findViewById(R.id.deliveryPickup))
        }
    }

}
