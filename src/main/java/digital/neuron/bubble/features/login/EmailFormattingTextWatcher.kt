/*
 * Watches an input field and, after every edit, reports through the constructor callback whether
 * the whole text matches the platform's email address pattern.
 */
package digital.neuron.bubble.features.login

import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns

class EmailFormattingTextWatcher(
    private val onCountry: (Boolean) -> Unit = {}
) : TextWatcher {

    var selfChanged = false

    override fun afterTextChanged(s: Editable?) {
        // Partial input such as a@b reports false until it matches fully.
        onCountry(Patterns.EMAIL_ADDRESS.matcher(s?.toString()).matches())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

}
