/*
 * Inflates the search layout, finds the navigation controller of its nav host and injects
 * dependencies, and maps the toolbar's home button to the same handling as the system back button.
 */
package digital.neuron.bubble.features.search

import android.os.Bundle
import android.view.MenuItem
import androidx.navigation.NavController
import androidx.navigation.Navigation
import digital.neuron.bubble.R
import digital.neuron.bubble.core.platform.BaseActivity

/**
 * Hosts the search screens in its navigation graph
 * */
class SearchActivity: BaseActivity() {
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        navController = Navigation.findNavController(this, R.id.nav_search_host)
        appComponent.inject(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true after onBackPressed marks the up press as handled, so the superclass does
        // not act on it too.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
