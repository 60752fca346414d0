package digital.neuron.bubble

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import digital.neuron.bubble.stubs.server.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (see README): the host's part only. Starts the backend stand-in, launches the
 * manifest's launcher activity (or, with -Dbubble.link=URL, the activity that handles that link)
 * with the real App, follows the activities that the app starts, and for each prints its title and
 * visible texts and writes a PNG of its window under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = BackendServer().start()
        try {
            val app = RuntimeEnvironment.getApplication()
            startHost(app)
            val link = System.getProperty("bubble.link").orEmpty()
            var intent: Intent? =
                if (link.isBlank()) app.packageManager.getLaunchIntentForPackage(app.packageName)
                else Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)
            var screen = 0
            while (intent != null && screen < 8) {
                val name = intent.component?.className
                    ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name ?: break
                @Suppress("UNCHECKED_CAST")
                val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
                settle()
                show(activity, ++screen)
                intent = shadowOf(app).nextStartedActivity
            }
        } finally {
            server.stop()
        }
    }

    /** Lets the main looper and the app's background work (network, coroutines) run for a while. */
    private fun settle() = repeat(40) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
    }

    private fun show(activity: Activity, screen: Int) {
        val title = (activity as? AppCompatActivity)?.supportActionBar?.title ?: activity.title
        println("== screen $screen: ${activity.javaClass.simpleName} \"$title\"")
        val root = activity.window.decorView
        texts(root).forEach { println("  $it") }
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/screen-$screen-${activity.javaClass.simpleName}.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  (picture: ${file.absolutePath})")
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
