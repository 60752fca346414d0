package digital.neuron.bubble

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import digital.neuron.bubble.repositories.Preferences
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Сдесь задан язык по-умолчанию。
 */
@Singleton
class LocaleManager @Inject constructor(
    val context: Context
) {
    @Inject
    lateinit var preferences: Preferences

    /**
     * A stored preference wins. When it is blank, Russian is used if the device language is
     * Russian, otherwise English. Before injection, a fresh Preferences() is read instead.
     */
    val targetLocale: String
        get() = (if (::preferences.isInitialized) preferences else Preferences()).locale.ifBlank {
            if (context.resources.getLocale().language == Locale("ru").language) "ru" else "en"
        }

// -------------------------------
// set/get
// -------------------------------

    /**
     * Задает [targetLocale] для контекста.
     */
    fun setLocale(context: Context): Context = updateResources(context, targetLocale)

    /**
     * Задает указанный [language] для контекста.
     */
    fun setNewLocale(context: Context, language: String): Context {
        // This is saved first so later reads of targetLocale return the new language. It needs
        // preferences already injected, or the lateinit access throws.
        preferences.locale = language
        return updateResources(context, language)
    }

    /**
     * Если [targetLocale] равен "ru", переключает на "en", иначе на "ru".
     */
    fun switchLocale(context: Context): Context = setNewLocale(context, if (targetLocale == "ru") "en" else "ru")

// -------------------------------
// helpers
// -------------------------------

    /**
     * Обновляет контекст.
     */
    private fun updateResources(context: Context, language: String): Context = Locale(language).also {
        // This changes the JVM-wide default locale, not only the returned context.
        Locale.setDefault(it)
    }.let {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(it)
        // The context is created from the argument, with the configuration copied from the
        // argument's resources.
        context.createConfigurationContext(configuration)
    }

    /**
     * Возвращает язык указанных [Resources].
     */
    @Suppress("DEPRECATION")
    private fun Resources.getLocale(): Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // Index 0 is the highest-priority locale in the list.
        configuration.locales[0]
    } else {
        configuration.locale
    }
}
