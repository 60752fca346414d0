/*
 * Shows a closing screen whose button hands a fixed web address to whatever app handles
 * ACTION_VIEW for it, usually a browser.
 */
package digital.neuron.bubble

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import digital.neuron.bubble.core.platform.BaseActivity

class FinishAppActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_finish_app)

        val btnFinish: ImageView = findViewById(R.id.buttonFinish)
        btnFinish.setOnClickListener {
            val uri = Uri.parse("https://comics-store.example/")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
    }
}
