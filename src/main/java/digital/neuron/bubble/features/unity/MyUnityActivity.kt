/*
 * Hosts a Unity player screen with an overlay button and links Unity and the app through
 * broadcasts limited to this package. Companion methods send the load, character-selected and
 * characters-shown events. The activity's receiver handles them only between onStart and onStop.
 * Callers start it with REQ_CODE, and leaving returns RES_CODE_EXIT. A skipConfig.dat file in the
 * external cache directory decides isFirstRun and is deleted when a launch asks for video.
 */
package digital.neuron.bubble.features.unity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.unity3d.player.UnityPlayer
import digital.neuron.bubble.App
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.currentLocale
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.data.Person
import digital.neuron.bubble.features.main.WebViewActivity
import digital.neuron.bubble.repositories.Preferences
import digital.neuron.bubblemovie.UnityPlayerActivity
import kotlinx.android.synthetic.main.activity_my_unity_overlay.*
import java.util.Locale

class MyUnityActivity : UnityPlayerActivity() {

    /**
     * An intent with a null or unlisted action matches no branch and is ignored.
     */
    private val unityReceiver = object : android.content.BroadcastReceiver() {
        override fun onReceive(context: android.content.Context?, intent: Intent?) {
            when (intent?.action) {
                ON_CHARACTER_SELECTED -> {
                    val personage = intent.getStringExtra(CHARACTER_KEY)
                    personage?.let {
                        // Nothing opens when the extra is missing; the character string becomes
                        // the Person url.
                        WebViewActivity.start(context, Person(url = it), false)
                    }
                }
                ON_CHARACTERS_SHOWN -> onCharactersShown()
                ON_UNITY_LOADED -> {
                    val preferences = Preferences()
                    // A non-blank saved locale wins; otherwise a Russian device language sends
                    // "ru" and any other sends "en", e.g. a blank preference on a French device
                    // gives "en".
                    UnityPlayer.UnitySendMessage("TextController", "SetLangExternal",
                        if (preferences.locale.isNotBlank()) preferences.locale
                        else if (currentLocale.language == Locale("ru").language) "ru" else "en")
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The receiver is not exported, matching the setPackage senders, and it misses events sent
        // while the activity is stopped.
        registerReceiver(unityReceiver, IntentFilter().apply {
            addAction(ON_CHARACTER_SELECTED)
            addAction(ON_CHARACTERS_SHOWN)
            addAction(ON_UNITY_LOADED)
        }, Context.RECEIVER_NOT_EXPORTED)
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(unityReceiver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addContentView(layoutInflater.inflate(R.layout.activity_my_unity_overlay, null), ViewGroup.LayoutParams(-1,-1))
        // The welcome label shows only when KEY_FIRST_RUN is true; an absent extra counts as
        // false.
        tvToShop.text = if(intent.getBooleanExtra(KEY_FIRST_RUN, false)) App.getString(R.string.unity_btn_text_welcome) else App.getString(R.string.unity_btn_text_to_home)
        tvToShop.click {
            // The result is set before Unity is told to quit, so it is in place when the activity
            // ends.
            setResult(RES_CODE_EXIT)
            UnityPlayer.UnitySendMessage("EventSystem", "ExternalQuit", "")
        }
    }

    override fun onBackPressed() {
        // The result must be set before super handles back, as in the overlay button path.
        setResult(RES_CODE_EXIT)
        super.onBackPressed()
        UnityPlayer.UnitySendMessage("EventSystem", "ExternalQuit", "")
    }

    private fun onCharactersShown() {
        tvToShop.visible()
    }

    companion object {
        private const val KEY_FIRST_RUN = "key_first_run"
        const val CHARACTER_KEY = "character_key"
        const val RES_CODE_CHARACTER = 9497
        const val REQ_CODE = 9495
        const val RES_CODE_EXIT = 9496

        /**
         * Each sender does nothing when App.instance.get() returns null.
         */
        @JvmStatic fun unity_loaded() {
            App.instance.get()?.let { it.sendBroadcast(Intent(ON_UNITY_LOADED).setPackage(it.packageName)) }
        }
        @JvmStatic fun personageSelected(personage: String) {
            App.instance.get()?.let { it.sendBroadcast(Intent(ON_CHARACTER_SELECTED).setPackage(it.packageName).putExtra(CHARACTER_KEY, personage)) }
        }
        @JvmStatic fun personagesShown() {
            App.instance.get()?.let { it.sendBroadcast(Intent(ON_CHARACTERS_SHOWN).setPackage(it.packageName)) }
        }

        private const val ON_UNITY_LOADED = "onUnityLoaded"
        private const val ON_CHARACTER_SELECTED = "onCharacterSelected"
        private const val ON_CHARACTERS_SHOWN = "onCharactersShown"

        /**
         * Finding skipConfig.dat means not first run; a missing directory, a null listing or any
         * exception counts as first run.
         */
        fun isFirstRun(context: Context): Boolean {
            return try {
                context.externalCacheDir?.listFiles()?.let {
                    for(file in it) {
                        if (file.name == "skipConfig.dat") return false
                    }
                }
                true
            } catch (e: Exception) {
                true
            }
        }

        /**
         * Returns true even when no file exists or delete fails; it returns false only on an
         * exception.
         */
        fun removeSkipConfig(context: Context): Boolean {
            try {
                context.externalCacheDir?.listFiles()?.let {
                    it.firstOrNull { it.name == "skipConfig.dat" }?.run { delete() }
                }
                return true
            } catch (e: Exception) {
                return false
            }
        }
        /**
         * With no context, nothing starts and the call returns null; withVideo removes
         * skipConfig.dat first, so the next isFirstRun check reports true.
         */
        fun startForResult(activity: Activity?, context: Context? = activity, firstRun: Boolean = false, withVideo: Boolean = false) = context?.let {
            if (withVideo) {
                removeSkipConfig(it)
            }
            activity?.startActivityForResult(Intent(it, MyUnityActivity::class.java).putExtra(KEY_FIRST_RUN, firstRun), REQ_CODE)
        }
        /**
         * The context defaults to the fragment's activity, and the result returns to the fragment
         * under REQ_CODE.
         */
        fun startForResult(fragment: Fragment?, context: Context? = fragment?.activity, firstRun: Boolean = false, withVideo: Boolean = false) = context?.let {
            if (withVideo) {
                removeSkipConfig(it)
            }
            fragment?.startActivityForResult(Intent(it, MyUnityActivity::class.java).putExtra(KEY_FIRST_RUN, firstRun), REQ_CODE)
        }
    }
}
