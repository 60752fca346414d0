/*
 * A TextWatcher that reformats the phone field as the user types and reports the detected country
 * and validity. On each user edit it keeps only dial-pad characters, adds a leading "+", and
 * parses the result to call onCountry. It then replays the characters through an
 * AsYouTypeFormatter and replaces the whole text. The selfChanged flag keeps that replacement from
 * being formatted again.
 */
package digital.neuron.bubble.features.login

import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.TextWatcher
import com.google.i18n.phonenumbers.AsYouTypeFormatter
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale

class PhoneNumberFormattingTextWatcher(
    private val countryCode: String? = Locale.getDefault().country,
    private val onCountry: (String, Boolean) -> Unit = { _, _ -> }
) : TextWatcher {
    // The formatter is cleared at the start of every pass and fed the whole number again, so it
    // never carries state between edits.
    val aytf: AsYouTypeFormatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryCode)
    var selfChanged: Boolean = false

    override fun afterTextChanged(s: Editable?) {
        aytf.clear()
        // A user edit sets selfChanged before replacing the text. The nested call caused by that
        // replace takes the else branch and resets the flag, so the next user edit is handled
        // again.
        if (s?.isBlank() == false && !selfChanged) {
            selfChanged = true
            // For example, "(44) 20-79" becomes "+442079". A typed "+" is not a 12-key character,
            // so it is dropped here and added back by the prefix.
            val cleanedNumber = "+${s.mapNotNull { if (PhoneNumberUtils.is12Key(it)) it else null }.joinToString(separator = "")}"
            try {
                val parsedNumberByCountry =
                    PhoneNumberUtil.getInstance().parseAndKeepRawInput(cleanedNumber, countryCode)
                PhoneNumberUtil.getInstance().let {
                    // The region comes from the number, or from its country calling code when that
                    // fails. A Locale with that region gives the country's display name in the
                    // default locale.
                    onCountry(
                        Locale(
                            "",
                            it.getRegionCodeForNumber(parsedNumberByCountry)
                                ?: it.getRegionCodeForCountryCode(parsedNumberByCountry.countryCode)
                        ).displayCountry,
                        PhoneNumberUtil.getInstance().isValidNumber(parsedNumberByCountry)
                    )
                }
            } catch (e: Exception) {
                // A parse error clears the hint and reports the number as invalid.
                onCountry("", false)
            }

            var aitFormat = ""
            // inputDigit returns the whole formatted string so far, so only the value after the
            // last character is kept.
            for (char in cleanedNumber) {
                aitFormat = aytf.inputDigit(char)
            }

            // This replace triggers afterTextChanged again, and that nested call sees selfChanged
            // set to true.
            s.replace(0, s.length, aitFormat.trim())
        } else
            selfChanged = false


    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
