/*
 * Keeps the user's profile fields, bearer token, onboarding flags, recent search queries, reader
 * settings and locale as plain properties. Each property is delegated to bindToPreferenceField,
 * whose argument is the value returned when nothing has been stored yet.
 */
package digital.neuron.bubble.repositories

import com.marcinmoskala.kotlinpreferences.PreferenceHolder
import digital.neuron.bubble.READER_DEFAULT_ANIM_DURATION
import digital.neuron.bubble.READER_DEFAULT_BACKGROUND
import javax.inject.Inject
import javax.inject.Singleton

/**
 * With the injectable no-argument constructor, this lets the injector share one instance across
 * the app.
 */
@Singleton
class Preferences @Inject constructor() : PreferenceHolder() {

    var fullName: String by bindToPreferenceField("")
    var nickName: String by bindToPreferenceField("")
    var email: String by bindToPreferenceField("")
    var phone: String by bindToPreferenceField("")
    var avatar: String by bindToPreferenceField("")

    var bearer: String by bindToPreferenceField("")
    var isMerged: Boolean by bindToPreferenceField(false)
    var isBubbleFaceShow: Boolean by bindToPreferenceField(false)
    var isTutorialShow: Boolean by bindToPreferenceField(false)

    var fullNameLocal: String by bindToPreferenceField("")
    var nickNameLocal: String by bindToPreferenceField("")

    /**
     * Starts as an empty list.
     */
    var recentQueries: List<String> by bindToPreferenceField(arrayListOf())

    var readerDebug: Boolean by bindToPreferenceField(false)
    var readerSettingBackground: Int by bindToPreferenceField(READER_DEFAULT_BACKGROUND)
    var readerSettingAnimDuration: Int by bindToPreferenceField(READER_DEFAULT_ANIM_DURATION)

    /**
     * Reads as "ru" until another locale is saved.
     */
    var locale: String by bindToPreferenceField("ru")
}
