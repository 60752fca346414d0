/*
 * Merges an old account's purchases into the logged-in user's account, then checks the server
 * store and the result panel. The edit activity is launched with a null destination, which opens
 * the merge form. The test fills in the old account's credentials, presses merge and waits until
 * the result frame becomes visible. Both series issues must then be owned with the source merge,
 * and the success text must be shown.
 */
package digital.neuron.bubble.features.main

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import digital.neuron.bubble.LoggedInTest
import digital.neuron.bubble.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ProfileMergeFragmentTest : LoggedInTest() {

    @Test
    fun `merging an old account brings its purchases into the library`() {
        logIn()
        val screen = launch<ProfileEditActivity>(ProfileEditActivity.callingIntent(app, null)).get()
        screen.findViewById<EditText>(R.id.tietUserEmail).setText("old.reader@example.org")
        screen.findViewById<EditText>(R.id.tietUserPwd).setText("harbor-2019")
        screen.findViewById<Button>(R.id.btnMerge)!!.performClick()
        settleUntil { screen.findViewById<View>(R.id.frResult).visibility == View.VISIBLE }
        val owned = server.store.users.getValue("user-1").owned
        // owned maps each product id to how it was acquired, and both issues must be marked merge.
        assertTrue(owned.keys.toString(), owned["prod-dsingle-harbor-2"] == "merge" && owned["prod-dsingle-harbor-3"] == "merge")
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.frResult).visibility)
        assertEquals(screen.getString(R.string.merge_result_success), screen.findViewById<TextView>(R.id.tvResultMerge).text.toString())
    }
}
