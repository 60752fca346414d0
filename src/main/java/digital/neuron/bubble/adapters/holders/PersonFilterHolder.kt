/*
 * Shows one selectable person row: name, circle-cropped photo and a radio button taken from a
 * PersonFilterItem. A tap hands the person back to the item's callback. Later check-state changes
 * arrive through update as a payload built by PersonFilterItem.getChangePayload.
 */
package digital.neuron.bubble.adapters.holders

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton

import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.BaseHolder
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.loadFromUrl

import jp.wasabeef.picasso.transformations.CropCircleTransformation

import android.view.View

class PersonFilterHolder(itemView: View) : BaseHolder<PersonFilterItem>(itemView) {
    override fun bindHomeItem(item: PersonFilterItem) {
        itemView.findViewById<TextView>(R.id.title).text = item.person.name

        itemView.findViewById<AppCompatImageView>(R.id.icon).loadFromUrl(
            item.person.photo,
            100,
            CropCircleTransformation()
        )


        itemView.findViewById<AppCompatRadioButton>(R.id.switchWidget).isChecked = item.isChecked

        // The whole row is the tap target, not just the radio button.
        itemView.click {
            item.click(item.person)
        }
    }

    override fun update(payload: Bundle) {
        super.update(payload)

        // Only the radio button changes, so the row is not rebound in full.
        itemView.findViewById<AppCompatRadioButton>(R.id.switchWidget).isChecked = payload.getBoolean(
            PersonFilterItem.KEY_IS_CHECKED)
    }

}
