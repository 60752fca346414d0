/*
 * Shows the reader settings as a list of toggle and slider rows and lets the user edit an
 * in-memory Settings copy, which is saved to Preferences only when Apply is pressed. onCreate
 * loads the copy from Preferences. Each row callback changes the copy and schedules
 * renderSettings, which rebuilds the adapter's whole collection from the current values. The clear
 * menu item swaps in defaults without saving, so leaving without Apply keeps the stored values.
 */
package digital.neuron.bubble.features.comics

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import digital.neuron.bubble.R
import digital.neuron.bubble.READER_MAX_ANIM_DURATION
import digital.neuron.bubble.adapters.ContentAdapter
import digital.neuron.bubble.adapters.holders.DividerItem
import digital.neuron.bubble.adapters.holders.SettingSeekItem
import digital.neuron.bubble.adapters.holders.SettingToggleItem
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.returns
import digital.neuron.bubble.core.platform.BaseActivity
import digital.neuron.bubble.repositories.Preferences
import kotlinx.android.synthetic.main.activity_reader_settings.*
import javax.inject.Inject

class ReaderSettingsActivity : BaseActivity() {

    @Inject
    lateinit var contentAdapter: ContentAdapter

    @Inject
    lateinit var pref: Preferences

    /**
     * Created while the activity is constructed on the main thread, so posted work runs on the
     * main looper.
     */
    private val handlerUI = Handler()

    private var settings: Settings = Settings()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reader_settings)

        appComponent.inject(this)

        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        toolbar.navigationIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)

        rvSettings.layoutManager = LinearLayoutManager(this)
        rvSettings.adapter = contentAdapter

        // This replaces the field default before the first render, which onResume posts, so the
        // rows first show the stored values.
        settings = Settings.fromPrefs(pref)

        // Up navigation and back discard edits; only this button writes the copy to Preferences.
        btnApply.click {
            settings.toPrefs(pref)

            onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.reader_settings_menu, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed().returns(true)
            }
            R.id.clear -> {
                // These defaults reach Preferences only if Apply is pressed afterwards.
                settings = Settings()
                renderSettings()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Posting defers the rebuild until the current row callback has returned, so the adapter's
     * collection is not swapped while the row is still dispatching.
     */
    private fun redrawList() = handlerUI.post {
        renderSettings()
    }

    override fun onResume() {
        super.onResume()

        redrawList()
    }

    private fun renderSettings() {
        // Any non-zero backgroundColor counts as white and shows as checked, while toggling writes
        // back exactly 1 or 0.
        contentAdapter.collection = arrayListOf(
            SettingToggleItem(
                title = getString(R.string.reader_settings_background_title),
                subTitle = if (settings.backgroundColor != 0) getString(R.string.reader_settings_background_white) else getString(R.string.reader_settings_background_black),
                isChecked = settings.backgroundColor != 0,
                click = { checked ->
                    settings.apply {
                        backgroundColor = if (checked) 1 else 0
                    }
                    redrawList()
                }
            ),

            DividerItem(16, R.color.filterDivider),

            SettingSeekItem(
                title = getString(R.string.reader_settings_anim_duration_title),
                minTittle = getString(R.string.reader_settings_anim_duration_slow),
                maxTittle = getString(R.string.reader_settings_anim_duration_fast),
                min = 0,
                max = READER_MAX_ANIM_DURATION,
                current = READER_MAX_ANIM_DURATION - settings.animDuration.toInt(),
                progressChanged = { value ->
                    settings.apply {
                        // The slider runs from slow to fast, so its value is the inverse of the
                        // duration and `current` is computed the same way. At 0 the duration is
                        // READER_MAX_ANIM_DURATION. At the maximum it would be 0, so it is raised
                        // to 1.
                        animDuration = (READER_MAX_ANIM_DURATION - value).coerceAtLeast(1).toLong()
                    }

                    redrawList()
                }
            )
        )
    }
}
