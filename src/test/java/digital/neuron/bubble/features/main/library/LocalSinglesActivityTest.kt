/*
 * Checks the downloaded-singles screen: a downloaded single opens in the reader, and selected
 * singles are deleted from storage and from disk. download puts a single into local storage before
 * launch, and stored reads it back. single finds a cell by its title and climbs to the first or
 * second slot of its row, which hold the click handlers.
 */
package digital.neuron.bubble.features.main.library

import android.content.Context
import android.view.View
import digital.neuron.bubble.LoggedInTest
import digital.neuron.bubble.R
import digital.neuron.bubble.features.comics.Params
import digital.neuron.bubble.features.comics.ReaderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LocalSinglesActivityTest : LoggedInTest() {

    private fun LocalSinglesActivity.single(name: String): View {
        var v = find(findViewById(R.id.rvSingles)!!, name)!!
        // Each row holds two singles, in views with the ids first and second. If neither is an
        // ancestor, the loop reaches the root and fails on the cast.
        while (v.id != R.id.first && v.id != R.id.second) v = v.parent as View
        return v
    }

    @Test
    fun aDownloadedSingleOpensInTheReader() {
        logIn()
        download("single-comet-1", "series-comet")
        launch<LocalSinglesActivity>().get().single("Кометы #1").performClick()
        val intent = nextStarted()!!
        assertEquals(ReaderActivity::class.java.name, intent.component?.className)
        // Params is read under whatever key the intent carries first, so the test does not depend
        // on the key's name.
        assertEquals("single-comet-1", (intent.getSerializableExtra(intent.extras!!.keySet().first()) as Params).comicsId)
    }

    @Test
    fun selectedSinglesAreDeleted() {
        logIn()
        download("single-comet-1", "series-comet")
        val activity = launch<LocalSinglesActivity>().get()
        // The long click starts selection with this single selected.
        activity.single("Кометы #1").performLongClick()
        settle(500)
        activity.findViewById<View>(R.id.btnDelete)!!.performClick()
        settle(500)
        activity.supportFragmentManager.findFragmentByTag("deleteMenu")!!.requireView().findViewById<View>(R.id.tvMenuDelete).performClick()
        settle(1000)
        assertNull(stored("single-comet-1"))
        // The single's private directory must be left empty or missing.
        assertTrue(app.getDir("single-comet-1", Context.MODE_PRIVATE).list().isNullOrEmpty())
    }
}
