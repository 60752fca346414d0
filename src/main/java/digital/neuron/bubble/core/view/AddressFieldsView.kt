/*
 * Shows a fixed set of address and contact text inputs, and the AddressField list decides which
 * inputs are visible and what hint each one carries. The init block pairs each FIELD_TYPE that has
 * a view with its EditText in fieldsMap. Assigning fields then matches AddressField.internalName
 * against FIELD_TYPE.internalId. Values go in through setValues and come out through getValuesMap,
 * setErrors routes server errors back onto the inputs, and onFieldChanged reports any edit.
 */
package digital.neuron.bubble.core.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import digital.neuron.bubble.R
import digital.neuron.bubble.core.exception.PointerError
import digital.neuron.bubble.core.extension.addTextWatcher
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.data.AddressField

class AddressFieldsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * Each assignment re-runs configureView, so visibility and hints follow the latest list; null
     * hides every mapped input.
     */
    var fields: List<AddressField>? = null
        set(value) {
            field = value
            configureView()
        }

    /**
     * Read at each text change, so it can be set after construction; null leaves edits unreported.
     */
    var onFieldChanged: (() -> Unit)? = null

    /**
     * Filled once in init. PICKUP_POINT gets no entry, so lookups for it return null, and every
     * caller below skips that null.
     */
    private val fieldsMap = mutableMapOf<FIELD_TYPE, AppCompatEditText>()


    /**
     * internalId is the key matched against AddressField.internalName and against the last segment
     * of an error pointer.
     */
    enum class FIELD_TYPE(val internalId: String) {
        LAST_NAME("lastname"),
        FIRS_NAME("firstname"),
        MID_NAME("middlename"),
        EMAIL("email"),
        PHONE("phone"),
        INDEX("postal_index"),
        REGION("region"),
        AREA("area"),
        CITY("city"),
        STREET("street"),
        HOUSE("house"),
        FLAT("flat"),
        PICKUP_POINT("pickup_point_id")
    }

    init {
        inflate(context, R.layout.address_fields_layout, this)
        fieldsMap[FIELD_TYPE.LAST_NAME] = findViewById(R.id.etLastName)
        fieldsMap[FIELD_TYPE.FIRS_NAME] = findViewById(R.id.etFirstName)
        fieldsMap[FIELD_TYPE.MID_NAME] = findViewById(R.id.etMidName)
        fieldsMap[FIELD_TYPE.EMAIL] = findViewById(R.id.etEmail)
        fieldsMap[FIELD_TYPE.PHONE] = findViewById(R.id.etPhone)
        fieldsMap[FIELD_TYPE.INDEX] = findViewById(R.id.etIndex)
        fieldsMap[FIELD_TYPE.REGION] = findViewById(R.id.etRegion)
        fieldsMap[FIELD_TYPE.AREA] = findViewById(R.id.etArea)
        fieldsMap[FIELD_TYPE.CITY] = findViewById(R.id.etCity)
        fieldsMap[FIELD_TYPE.STREET] = findViewById(R.id.etStreet)
        fieldsMap[FIELD_TYPE.HOUSE] = findViewById(R.id.etHouse)
        fieldsMap[FIELD_TYPE.FLAT] = findViewById(R.id.etFlat)

        fieldsMap.values.forEach {
            it.addTextWatcher { _, _, _, _ ->
                onFieldChanged?.invoke()
            }
        }
    }

    private fun configureView() {
        fieldsMap.forEach { (k, v) ->
            val field = (fields ?: emptyList()).find { it.internalName == k.internalId }
            if (field != null) {
                v.visible()
                v.hint = field.displayName
            } else v.invisible()
        }
    }

    private fun getViewByInternalName(internalName: String): AppCompatEditText? {
        val typeFound = FIELD_TYPE.values().find { it.internalId == internalName }
        return fieldsMap[typeFound]
    }

    fun getEmptyRequiredFields(): Map<AddressField, AppCompatEditText> {
        val list = mutableMapOf<AddressField, AppCompatEditText>()

        fields?.forEach {
            // Only entries whose internal flag is exactly false and whose required flag is exactly
            // true are checked; null in either skips the entry.
            if (it.internal != false || it.required != true) return@forEach

            val v = getViewByInternalName(it.internalName ?: "")
            if (v != null && v.text.isNullOrBlank()) {
                list[it] = v
            }
        }

        return list
    }

    fun getValuesMap(): List<AddressField> {
        fields?.forEach {
            // Writes each input's current text into its entry in place; when no view matches, the
            // previous value is kept.
            it.value = it.internalName?.let { name -> getViewByInternalName(name)?.text?.toString() ?: it.value }
        }
        return fields ?: emptyList()
    }

    fun setValues(value: List<AddressField>?) {
        value?.forEach {
            val v = getViewByInternalName(it.internalName ?: "")
            // Skipping equal text avoids a setText that would fire the text watchers and call
            // onFieldChanged without a real change.
            if (v?.text.toString() != it.value) {
                v?.setText(it.value)
            }
        }
    }

    fun setErrors(error: List<PointerError>) {
        error.forEach { e ->
            val s = e.source.pointer.split("/").last()
            val typeFound = FIELD_TYPE.values().find { it.internalId == s }
            fieldsMap[typeFound]?.apply {
                this.error = e.detail
            }
        }
    }

}
