/*
 * Checks on the real App that start-up leaves its services in place and that the silent push
 * receiver is declared and accepts a broadcast. It relies on AppTest, whose setup starts the
 * backend and whose teardown clears Picasso's singleton between tests.
 */
package digital.neuron.bubble

import android.content.Intent
import com.google.firebase.FirebaseApp
import com.squareup.picasso.Picasso
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class AppStartTest : AppTest() {

    @Test
    fun `start-up builds the component, Firebase, Picasso and billing, and leaves AppMetrica off`() {
        assertNotNull(app.appComponent)
        assertNotNull(app.remoteConfig)
        assertTrue(FirebaseApp.getApps(app).isNotEmpty())
        // Reads Picasso's private static singleton field by reflection; a non-null value shows
        // App.onCreate installed the process-wide instance.
        assertNotNull(Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.get(null))
        assertNotNull(app.appContainer.billingDataSource)
        assertFalse(App.yandexMetricaIsActive)
    }

    @Test
    fun `the silent push receiver is registered and takes a broadcast`() {
        val receivers = app.packageManager.queryBroadcastReceivers(Intent().setClassName(app, SilentPushReceiver::class.java.name), 0)
        // single() fails unless exactly one receiver matches the explicit component.
        assertEquals(SilentPushReceiver::class.java.name, receivers.single().activityInfo.name)
        // Passes only if onReceive does not throw on an arbitrary action.
        SilentPushReceiver().onReceive(app, Intent("any"))
    }
}
