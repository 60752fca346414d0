/*
 * Drives the avatar flows of ProfileEditActivity for a logged-in user against the stub server. A
 * fake media-store provider lists one red JPEG, and the screen is opened at a chosen start
 * destination. The test then taps through the menus and lists and checks the user record the
 * server holds. The view helpers look inside the navigation host's current fragment, so each
 * lookup sees whichever screen is shown at that moment, and the waits poll until that screen
 * changes. logIn comes first, and permissions are granted before the launch.
 */
package digital.neuron.bubble.features.avatar

import android.Manifest
import android.app.Activity
import android.widget.TextView
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.otaliastudios.cameraview.CameraView
import digital.neuron.bubble.LoggedInTest
import digital.neuron.bubble.R
import digital.neuron.bubble.features.avatar.crop.CropView
import digital.neuron.bubble.features.main.ProfileEditActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

class CropFragmentTest : LoggedInTest() {

    /** The device's gallery: one photo, as the media store lists it. */
    private fun devicePhoto(): File {
        // The parent DCIM folder is created before the JPEG is written into it.
        val file = File(app.filesDir, "DCIM/photo.jpg").apply { parentFile!!.mkdirs() }
        file.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Registering under MediaStore.AUTHORITY sends every media-store query the app makes to
        // this provider, whatever its uri or selection.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, object : ContentProvider() {
            override fun onCreate() = true
            override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
                MatrixCursor(arrayOf("_data", "bucket_display_name", "date_added", "height", "width", "_id")).apply { addRow(arrayOf(file.path, "DCIM", 1600000000L, 300, 400, 1L)) }
            // Every other operation does nothing: it returns a null type, a null uri or zero rows.
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
            override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
        })
        return file
    }

    /** Picasso hands its decoded images to the main thread in batches, after a delay. */
    private fun settleUntilTimed(done: () -> Boolean) = settleUntil(step = Duration.ofMillis(250), done = done)

    /** The view [id] on the screen the activity shows now (the navigation's current fragment), or null. */
    private fun <T : View> ProfileEditActivity.shown(id: Int): T? =
        supportFragmentManager.findFragmentById(R.id.nav_profile_edit_host)!!.childFragmentManager.primaryNavigationFragment?.view?.findViewById(id)

    /**
     * Opens the photo menu from the edit button, then taps item in the dialog; this relies on the
     * menu being the latest dialog shown.
     */
    private fun ProfileEditActivity.menu(item: Int) {
        shown<View>(R.id.ivFabEdit)!!.performClick()
        settle(300)
        ShadowDialog.getLatestDialog().findViewById<View>(item).performClick()
    }

    /**
     * Waits until the list holds count rows, taps the row at position, then confirms with the
     * choice button. For example, pick(3, 1) waits for three rows and picks the second.
     */
    private fun ProfileEditActivity.pick(count: Int, position: Int) {
        settleUntilTimed { shown<RecyclerView>(R.id.rvProfile)?.adapter?.itemCount == count }
        shown<RecyclerView>(R.id.rvProfile)!!.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.container).performClick()
        settle(300)
        shown<View>(R.id.btnChoice)!!.performClick()
    }

    @Test
    fun `a default avatar or a cropped device photo becomes the user's avatar`() {
        logIn()
        devicePhoto()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // callingIntent picks the start destination; here it is the edit screen.
        val edit = launch<ProfileEditActivity>(ProfileEditActivity.callingIntent(app, R.id.profileEditScreen)).get()
        // The assertions below read this record after each flow, so the test expects the server to
        // update this same object.
        val user = server.store.users.getValue("user-1")

        edit.menu(R.id.tvMenuGallery)
        // Three rows are expected in the gallery; picking position 1 is expected to set the avatar
        // to avatar-2.
        edit.pick(3, 1)
        settleUntilTimed { edit.shown<View>(R.id.ivFabEdit) != null }
        assertEquals("avatar-2", user.avatar)

        // The camera opens and is closed without a shot; the wait for the edit button confirms the
        // edit screen is back.
        edit.menu(R.id.tvMenuCamera)
        settleUntilTimed { edit.shown<CameraView>(R.id.camera) != null }
        edit.shown<View>(R.id.ivBtnClose)!!.performClick()
        settleUntilTimed { edit.shown<View>(R.id.ivFabEdit) != null }

        // The load-photo list holds only the device photo. The wait also requires the choice
        // button to have a listener before the test taps it.
        edit.menu(R.id.tvMenuLoadPhoto)
        edit.pick(1, 0)
        settleUntilTimed { edit.shown<CropView>(R.id.cropView) != null && edit.shown<View>(R.id.btnChoice)!!.hasOnClickListeners() }
        edit.shown<View>(R.id.btnChoice)!!.performClick()
        settleUntilTimed { edit.shown<View>(R.id.ivFabEdit) != null }
        // After the crop is chosen, the server must hold the new avatar as a JPEG.
        assertEquals("image/jpeg", server.store.media.getValue(user.avatar!!).type)
    }

    @Test
    fun `the stylised face of a device photo, saved, becomes the user's avatar and closes the screen`() {
        logIn()
        devicePhoto()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Starts at the face destination of the same activity; the controller is kept so the
        // result can be read after the activity finishes.
        val controller = launch<ProfileEditActivity>(ProfileEditActivity.callingIntent(app, R.id.profileBFace))
        val face = controller.get()
        val user = server.store.users.getValue("user-1")

        // The try button first opens the photo-source dialog, from which the load-photo entry
        // leads to the same pick and crop steps.
        face.shown<View>(R.id.btnTry)!!.performClick()
        settle(300)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvMenuLoadPhoto).performClick()
        face.pick(1, 0)
        settleUntilTimed { face.shown<CropView>(R.id.cropView) != null && face.shown<View>(R.id.btnChoice)!!.hasOnClickListeners() }
        face.shown<View>(R.id.btnChoice)!!.performClick()
        // Once the stylised face is ready, the try button's text becomes the save string, which is
        // the cue to tap it again.
        settleUntilTimed { face.shown<TextView>(R.id.btnTry)?.text == face.getString(R.string.save) }
        face.shown<View>(R.id.btnTry)!!.performClick()
        settleUntilTimed { face.isFinishing }
        // Saving finishes the activity with RESULT_OK. The server must then mark the face screen
        // as shown and hold a JPEG avatar.
        assertEquals(Activity.RESULT_OK, shadowOf(face).resultCode)
        assertTrue(user.bubbleFaceShown)
        assertEquals("image/jpeg", server.store.media.getValue(user.avatar!!).type)
    }
}
