/*
 * Launches the finish screen, taps its finish button and checks that the next activity started is
 * a view intent for the store's web address.
 */
package digital.neuron.bubble

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Test

class FinishAppActivityTest : AppTest() {

    @Test
    fun `the closed-app button opens the store's site`() {
        val screen = launch<FinishAppActivity>().get()
        screen.findViewById<ImageView>(R.id.buttonFinish)!!.performClick()
        val opened = nextStarted()!!
        // Pairing the action with the data lets one assertion compare both, and a mismatch prints
        // the two together.
        assertEquals(Intent.ACTION_VIEW to Uri.parse("https://comics-store.example/"), opened.action to opened.data)
    }
}
