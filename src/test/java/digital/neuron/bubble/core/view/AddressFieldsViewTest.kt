/*
 * Builds a themed AddressFieldsView, gives it four fields and checks, in order, which inputs are
 * shown and labelled, which required fields count as empty, and how server pointer errors reach
 * the inputs. One view instance runs through the whole test, so the later checks depend on the
 * text entered earlier.
 */
package digital.neuron.bubble.core.view

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.EditText
import digital.neuron.bubble.AppTest
import digital.neuron.bubble.R
import digital.neuron.bubble.core.exception.PointerError
import digital.neuron.bubble.core.exception.Source
import digital.neuron.bubble.data.AddressField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AddressFieldsViewTest : AppTest() {

    @Test
    fun `only the method's fields show, blank required ones are found, and server errors land on their fields`() {
        val v = AddressFieldsView(ContextThemeWrapper(app, R.style.AppTheme))
        val lastName = AddressField(internal = false, required = true, displayName = "Фамилия", internalName = "lastname")
        val flat = AddressField(internal = false, required = false, displayName = "Квартира", internalName = "flat")
        val email = AddressField(internal = false, required = true, displayName = "E-mail", internalName = "email")
        // An internal field carries no display name; the test only checks that it can sit in the
        // list alongside the visible ones.
        val pickup = AddressField(internal = true, required = true, internalName = "pickup_point_id")
        v.fields = listOf(lastName, flat, email, pickup)
        val etLast = v.findViewById<EditText>(R.id.etLastName)
        assertEquals(View.VISIBLE, etLast.visibility)
        assertEquals("Фамилия", etLast.hint)
        // No street field was given, so its input stays hidden.
        assertEquals(View.GONE, v.findViewById<View>(R.id.etStreet).visibility)

        v.findViewById<EditText>(R.id.etEmail).setText("reader@example.org")
        // Whitespace-only text is expected to count as empty. lastName is therefore the only field
        // reported: email is filled, and flat is not required.
        etLast.setText("  ")
        assertEquals(setOf(lastName), v.getEmptyRequiredFields().keys)
        assertEquals("reader@example.org", v.getValuesMap().single { it.internalName == "email" }.value)

        // The last segment of the pointer, lastname, matches that field's internalName. The
        // message lands on that input alone, and email stays without an error.
        v.setErrors(listOf(PointerError("422", "Invalid", "Укажите фамилию", Source("/data/relationships/shipment_address/data/attributes/lastname"))))
        assertEquals("Укажите фамилию", etLast.error)
        assertNull(v.findViewById<EditText>(R.id.etEmail).error)
    }
}
