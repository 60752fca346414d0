/*
 * Debug screen whose one button shows the locale state and toggles the stored locale preference
 * between "ru" and "en". The preferences object is injected in onCreate, so it is ready before
 * onViewCreated builds the view. The click handler and the label refresh both take the state from
 * getCurrentLocale.
 */
package digital.neuron.bubble.features.debug

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.currentLocale
import digital.neuron.bubble.core.platform.BaseFragment
import digital.neuron.bubble.repositories.Preferences
import java.util.Locale
import javax.inject.Inject

class DebugFragment : BaseFragment() {

	@Inject
	lateinit var preferences: Preferences

	override fun layoutId(): Int = R.layout.fragment_debug

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		appComponent.inject(this)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		initializeView()
	}

	private fun initializeView() {
		updateLocaleText()

		view?.findViewById<AppCompatTextView>(R.id.localBtn)?.click {
			val currentState = getCurrentLocale()

			// Each state moves to the other language. For example, OS-derived Russian becomes
			// explicit English, so every click stores a non-blank value.
			val nextState = when (currentState) {
				LocaleState.OS_LOCALE_RUS -> LocaleState.ENG
				LocaleState.OS_LOCALE_ENG -> LocaleState.RUS
				LocaleState.RUS -> LocaleState.ENG
				LocaleState.ENG -> LocaleState.RUS
			}

			preferences.locale = when (nextState) {
				LocaleState.RUS -> "ru"
				LocaleState.ENG -> "en"
				else -> ""
			}

			updateLocaleText()
		}
	}

	private fun getCurrentLocale(): LocaleState {
		// A blank value means no stored choice, so the button context's OS language decides. Any
		// stored value other than "ru" counts as English.
		return if (preferences.locale.isNotBlank()) {
			if (preferences.locale == "ru") {
				LocaleState.RUS
			} else {
				LocaleState.ENG
			}
		} else {
			if (view?.findViewById<AppCompatTextView>(R.id.localBtn)!!.context.currentLocale.language == Locale("ru").language) LocaleState.OS_LOCALE_RUS else LocaleState.OS_LOCALE_ENG
		}
	}

	private fun updateLocaleText() {
		view?.findViewById<AppCompatTextView>(R.id.localBtn)!!.text = getCurrentLocale().name
	}

	enum class LocaleState {
		OS_LOCALE_ENG, OS_LOCALE_RUS, ENG, RUS
	}
}
