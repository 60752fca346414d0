/*
 * A ConstraintLayout row for one delivery option. It shows a title, cost, time, note and working
 * hours, then either a radio icon or a list of pickup points, and when activated a card or a
 * select button for a single point. Assigning deliveryItemData sets points and then point, and
 * their setters rebuild the sub-item list and the point card. setActivated recolours the text and
 * reruns all three update methods. Clicks call lambdas held on the data object, which is read
 * again at click time.
 */
package digital.neuron.bubble.core.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.setTextOrGone
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.data.PickupPoint
import kotlinx.android.synthetic.main.delivery_type_item_layout.view.*

class DeliveryItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        // Inflation must come first because every setter below touches the inflated child views.
        inflate(context, R.layout.delivery_type_item_layout, this)
    }

    var deliveryItemData: DeliveryItem? = null
        set(value) {
            field = value
            // A null item hides only the title and time; the cost, note and working-hours card
            // keep whatever was shown before.
            if (value == null) {
                tvDeliveryTitle.invisible()
                tvDeliveryTime.invisible()
                pointableItem = false
                points = null
                point = null
            } else {
                tvDeliveryTitle.text = value.name
                tvCost.text = value.cost
                tvDeliveryTime.setTextOrGone(value.time)
                tvDeliveryNotion.setTextOrGone(value.notion)
                if (!value.workTime.isNullOrEmpty()) {
                    workingTimeCard.visible()
                    tvWorkingTimeSubtitle.text = value.workTime
                } else {
                    workingTimeCard.invisible()
                }
                // points is assigned before point, so the sub-item list is rebuilt before point's
                // setter runs updateDeliveryPoint against it.
                if (value is DeliveryItemWithPoint) {
                    pointableItem = true
                    points = null
                    point = value.deliveryPoint
                } else if (value is DeliveryItemWithSelectablePoints) {
                    pointableItem = true
                    points = value.deliveryPoints
                    point = value.deliveryPointCurrent
                } else {
                    pointableItem = false
                    points = null
                    point = null
                }
            }
        }
    // Setting this from outside reruns only updateDeliveryPoint. That method re-highlights
    // sub-items only when the row is activated, pointable, a point is set and the list is
    // non-empty.
    var point: PickupPoint? = null
        set(value) {
            field = value
            updateDeliveryPoint()
        }
    // False for plain DeliveryItem rows, and then updateDeliveryPoint hides both the card and the
    // select button.
    private var pointableItem: Boolean = false
    // Each assignment discards and recreates every sub-item view, even when the list is unchanged.
    private var points: List<PickupPoint>? = null
        set(value) {
            field = value
            updateSelectablePoints()
        }

    // notion is not a constructor parameter of either subclass, so for them it starts null and can
    // only be set afterwards.
    open class DeliveryItem(
        open val name: String,
        open val cost: String,
        open val time: String?,
        open val workTime: String? = null,
        var notion: String? = null
    )

    // As a data class, its equality also compares the callback lambdas, not just the displayed
    // fields.
    data class DeliveryItemWithPoint(
        override val name: String,
        override val cost: String,
        override val time: String? = null,
        override val workTime: String? = null,
        var deliveryPoint: PickupPoint? = null,
        var deliveryPointSelectClicked: (() -> Unit)? = null,
        var deliveryPointReset: (() -> Unit)? = null
    ) : DeliveryItem(name, cost, time, workTime)

    data class DeliveryItemWithSelectablePoints(
        override val name: String,
        override val cost: String,
        override val time: String? = null,
        override val workTime: String? = null,
        var deliveryPoints: List<PickupPoint>,
        var deliveryPointCurrent: PickupPoint? = null,
        var deliveryPointSelectClicked: ((PickupPoint) -> Unit)? = null
    ) : DeliveryItem(name, cost, time, workTime)

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        /**
         * Inactive rows use translucent white for all four texts.
         */
        val color = if (activated) Color.WHITE else Color.parseColor("#66FFFFFF")
        tvDeliveryTitle.setTextColor(color)
        tvCost.setTextColor(color)
        tvDeliveryTime.setTextColor(color)
        tvDeliveryNotion.setTextColor(color)
        tvCost.isActivated = activated
        icRadio.isActivated = activated
        /**
         * The order matters: the list is rebuilt with fresh children, the point card is updated,
         * and only then is the matching child marked active.
         */
        updateSelectablePoints()
        updateDeliveryPoint()
        updateSelections()
    }

    private fun updateSelections() {
        if (deliveryItemData is DeliveryItemWithSelectablePoints) {
            for (child in 0 until pointsList.childCount) {
                val view = pointsList.getChildAt(child)
                if (view is DeliverySubItemView) {
                    // Matching is by id, so a different PickupPoint instance with the same id
                    // still counts as selected.
                    view.isActivated = view.point?.id == point?.id
                }
            }
        }
    }

    private fun updateSelectablePoints() {
        // An empty list is handled like null: the radio icon is shown instead of the list.
        if (!points.isNullOrEmpty()) {
            pointsList.removeAllViews()
            points?.forEach { point ->
                pointsList.addView(DeliverySubItemView(context).apply {
                    this.point = point
                    // The lambda captures this loop's point but looks up the callback on
                    // deliveryItemData only when clicked.
                    click {
                        (deliveryItemData as? DeliveryItemWithSelectablePoints)?.deliveryPointSelectClicked?.invoke(point)
                    }
                })
            }
            icRadio.invisible()
            pointsList.visible()
        } else {
            pointsList.removeAllViews()
            pointsList.invisible()
            icRadio.visible()
        }
    }

    private fun updateDeliveryPoint() {
        if (isActivated && pointableItem) {
            // For example, a single chosen point shows the card; no point and no list shows the
            // select button; a list with nothing chosen hides both; a list with a choice hides
            // both and highlights the chosen sub-item.
            if (point != null && points.isNullOrEmpty()) {
                btnSelectDeliveryPoint.invisible()
                deliveryCard.visible()
                point?.let { point ->
                    tvDeliveryPointTitle.text = point.name
                    tvDeliverySubtitle.text = point.shortAddress
                }
                if ((deliveryItemData as? DeliveryItemWithPoint)?.deliveryPointReset != null) {
                    btnResetPoint.visible()
                    // The listener is replaced on every update. Clearing point reruns this method
                    // and shows the select button before the reset callback fires.
                    btnResetPoint.click {
                        this.point = null
                        (deliveryItemData as? DeliveryItemWithPoint)?.deliveryPointReset?.invoke()
                    }
                } else {
                    btnResetPoint.invisible()
                }
            } else if (point == null && points.isNullOrEmpty()) {
                btnSelectDeliveryPoint.visible()
                deliveryCard.invisible()
                // The cast fails for a selectable-points item that has an empty list and no
                // current point, so the click does nothing there.
                btnSelectDeliveryPoint.click {
                    (deliveryItemData as? DeliveryItemWithPoint)?.deliveryPointSelectClicked?.invoke()
                }
            } else if (point == null) {
                // selectable points are shown but none is chosen yet
                btnSelectDeliveryPoint.invisible()
                deliveryCard.invisible()
            } else {
                btnSelectDeliveryPoint.invisible()
                deliveryCard.invisible()
                updateSelections()
            }
        } else {
            btnSelectDeliveryPoint.invisible()
            deliveryCard.invisible()
        }
    }

}
