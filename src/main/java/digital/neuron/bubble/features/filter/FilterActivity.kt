/*
 * Holds the filter screen for one node's product list, reading the node id and starting
 * FiltersData from the launch intent. FilterViewModel holds the live filter state. Each change to
 * it is copied into `filters` and into the activity result, and it also asks NodeViewModel for a
 * product count. NodeViewModel's counterLive then sets the label and visibility of the search
 * button. FiltersData carries the chosen filters across the intent as a Parcelable and turns them
 * into a map of "filter[...]" query keys. To stay compatible, writeToParcel and createFromParcel
 * must keep exactly the same field order.
 */
package digital.neuron.bubble.features.filter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.MenuItem
import androidx.lifecycle.ViewModelProviders
import com.squareup.moshi.JsonClass
import digital.neuron.bubble.R
import digital.neuron.bubble.core.extension.click
import digital.neuron.bubble.core.extension.invisible
import digital.neuron.bubble.core.extension.observe
import digital.neuron.bubble.core.extension.visible
import digital.neuron.bubble.core.platform.BaseActivity
import digital.neuron.bubble.data.Person
import digital.neuron.bubble.viewmodels.FilterViewModel
import digital.neuron.bubble.viewmodels.NodeViewModel
import kotlinx.android.synthetic.main.activity_filter.*

class FilterActivity : BaseActivity() {

    // Assigned in onCreate; update and updateButton depend on it, so they must only be called
    // after onCreate has run.
    private lateinit var nodeViewModel: NodeViewModel

    private var filterViewModel: FilterViewModel? = null
    private var nodeId: String? = null
    // Replaced by each emission of filterViewModel.filtersData. update and updateButton
    // dereference it with !!, so they need it to be non-null.
    private var filters: FiltersData? = null
    private var authors: List<Person>? = null
    private var characters: List<Person>? = null

    companion object {
        private const val EXTRA_NODE = "extra_node"
        /**
         * Public because the caller reads the returned FiltersData from the result intent under
         * this key.
         */
        const val EXTRA_FILTERS = "extra_filters"

        fun callingIntent(context: Context, nodeId: String, filters: FiltersData): Intent {
            val intent = Intent(context, FilterActivity::class.java)
            intent.putExtra(EXTRA_NODE, nodeId)
            intent.putExtra(EXTRA_FILTERS, filters)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If an extra is missing, the matching field stays null.
        if (intent.hasExtra(EXTRA_NODE)) {
            nodeId = intent.getStringExtra(EXTRA_NODE)
        }
        if (intent.hasExtra(EXTRA_FILTERS)) {
            filters = intent.getParcelableExtra<FiltersData>(EXTRA_FILTERS)
        }

        // Must run before ViewModelProviders is given viewModelFactory below.
        appComponent.inject(this)
        // Set before setContentView so the layout inflates with this theme.
        setTheme(R.style.PreferencesTheme)

        setContentView(R.layout.activity_filter)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportFragmentManager.beginTransaction()
            .replace(R.id.container, FilterFragment())
            .commit()

        nodeViewModel = ViewModelProviders.of(this, viewModelFactory).get(NodeViewModel::class.java)
            .apply {
                // Each count that NodeViewModel publishes goes to handleCounter, which updates the
                // search button.
                observe(counterLive, ::handleCounter)
            }

        filterViewModel = ViewModelProviders.of(this, viewModelFactory).get(FilterViewModel::class.java)
            .apply {
                // Seeds a fresh view model with the filters passed in before observing, so the
                // observer starts from the caller's state.
                if (this.filtersData.value == null) this.filtersData.value = filters

                // Every filter change sets RESULT_OK with the latest filters. The caller therefore
                // gets the current state however the screen is left, including by back or up, and
                // the count is then reloaded.
                observe(this.filtersData) {
                    filters = it
                    setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra(EXTRA_FILTERS, filters)
                    })
                    updateButton()
                }
            }

        // The search button acts as back: it pops a person fragment if one is on the back stack,
        // otherwise it finishes with the result already set.
        search.click { onBackPressed() }
    }

    // A null counter hides the button. For example, counter 3 picks the plural form of
    // show_products for 3 and formats 3 into it.
    private fun handleCounter(counter: Int?) {
        if (counter == null) {
            search.invisible()
        } else {
            search.visible()
            search.text = resources.getQuantityString(R.plurals.show_products, counter, counter)
        }
    }

    // Pushes a PersonPreferenceFragment for the given type onto the back stack, passing an empty
    // id when nodeId is null. The button is relabelled "done" until a new count arrives. Always
    // returns true.
    fun startFragment(type: PersonPreferenceFragment.TYPE): Boolean {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.container,
                PersonPreferenceFragment.newInstance(nodeId ?: "", type)
            )
            .addToBackStack(null)
            .commit()

        search.visible()
        search.text = getString(R.string.menu_done)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    // Does the same as updateButton, but first hides the button. The button then stays hidden
    // until handleCounter receives a count.
    fun update() {
        search.invisible()
        with(filters!!) {

            if (isEmpty()) {
                handleCounter(null)
            } else {
                // Requests the count for this node using the digital flag and the query map from
                // getFilters. The result comes back through counterLive.
                nodeViewModel.loadProductsCount(nodeId!!, isDigitalFilters, false, getFilters())
            }
        }
    }

    fun updateButton() {
        with(filters!!) {

            if (isEmpty()) {
                handleCounter(null)
            } else {
                nodeViewModel.loadProductsCount(nodeId!!, isDigitalFilters, false, getFilters())
            }
        }
    }

    // `filter` is the value sent in the query and `title` is a string resource. Physical and
    // digital singles share R.string.issue, as do both book types with R.string.book.
    enum class ProductType(val filter: String, val title: Int) {
        PHYSICAL_SINGLE("physical_single", R.string.issue),
        PHYSICAL_BOOK("physical_book", R.string.book),
        PHYSICAL_SET("physical_set", R.string.collection),
        PHYSICAL_MERCH("physical_merch", R.string.merchandise),
        DIGITAL_SINGLE("digital_single", R.string.issue),
        DIGITAL_ARCH("digital_arch", R.string.arch),
        DIGITAL_BOOK("digital_book", R.string.book),
        DIGITAL_SERIES("digital_series", R.string.series);

        companion object {
            /**
             * Each call builds a new set of the four physical types; digitalList does the same for
             * the digital ones.
             */
            fun physicalList() = setOf(
                PHYSICAL_SINGLE,
                PHYSICAL_BOOK,
                PHYSICAL_SET,
                PHYSICAL_MERCH
            )

            fun digitalList() = setOf(
                DIGITAL_SINGLE,
                DIGITAL_ARCH,
                DIGITAL_BOOK,
                DIGITAL_SERIES
            )
        }
    }

    enum class CoverType(val filter: String, val title: Int) {
        SOFT("soft", R.string.soft),
        HARD("hard", R.string.hard)
    }

    // Moshi generates a JSON adapter for this class, while the Parcelable code below is written by
    // hand.
    @JsonClass(generateAdapter = true)
    data class FiltersData(
        var isDigitalFilters: Boolean,
        var productType: Set<ProductType> = mutableSetOf(),
        var coverType: CoverType? = null,
        var characters: Set<Person> = mutableSetOf(),
        var artists: Set<Person> = mutableSetOf(),
        var colorists: Set<Person> = mutableSetOf(),
        var scenarists: Set<Person> = mutableSetOf(),
        var ageRestrict: Set<Int> = mutableSetOf()
    ) : Parcelable {

        // Number of filter groups that currently have a value
        fun getCount(): Int {
            // Counts the groups that are set, not the individual values. For example, productType
            // {PHYSICAL_BOOK, PHYSICAL_SET} plus coverType HARD gives 2.
            return listOf(
                productType.isNotEmpty(),
                coverType != null,
                characters.isNotEmpty(),
                artists.isNotEmpty(),
                colorists.isNotEmpty(),
                scenarists.isNotEmpty(),
                ageRestrict.isNotEmpty()
            ).count { it }
        }

        fun isEmpty() = getCount() == 0

        /**
         * For example, FILTER("age") returns "filter[age]".
         */
        private fun FILTER(filter: String) = "filter[$filter]"

        fun getFilters(): MutableMap<String, String> {
            val map = mutableMapOf<String, String>()

            // Category is always put in the map, even with no types selected, in which case its
            // value is "". The other keys are added only when they have a value.
            map[FILTER("category")] = productType.joinToString(",") { it.filter }
            coverType?.apply { map[FILTER("cover_type")] = coverType!!.filter }

            // Ids are joined with commas, so characters with ids "a" and "b" give "a,b" under
            // filter[characters_ids].
            val characters = characters.joinToString(",") { it.id }
            if (characters.isNotBlank()) map[FILTER("characters_ids")] = characters

            val artistIds = artists.joinToString(",") { it.id }
            if (artistIds.isNotBlank()) {
                map[FILTER("artist_ids")] = artistIds
            }

            val coloristIds = colorists.joinToString(",") { it.id }
            if (coloristIds.isNotBlank()) {
                map[FILTER("colorist_ids")] = coloristIds
            }

            val scenaristIds = scenarists.joinToString(",") { it.id }
            if (scenaristIds.isNotBlank()) {
                map[FILTER("scenarist_ids")] = scenaristIds
            }

            // Each age gets a "+" suffix, so {12, 16} becomes "12+,16+".
            val ageRestrict = ageRestrict.joinToString(",") { "$it+" }
            if (ageRestrict.isNotBlank()) {
                map[FILTER("age")] = ageRestrict
            }

            return map
        }

        override fun describeContents(): Int = 0

        /**
         * The order of writes here is the parcel format and must match the reads in
         * createFromParcel. Enums are written by name, so renaming a constant makes its valueOf
         * call fail on older parcels.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            val data = this
            dest.apply {
                writeInt(if (data.isDigitalFilters) 1 else 0)
                writeInt(data.productType.size)
                data.productType.forEach { writeString(it.name) }
                // A 0/1 flag marks whether the nullable coverType is present; the name follows
                // only when the flag is 1.
                if (data.coverType == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeString(data.coverType!!.name)
                }
                // Each person set is written as a count followed by each Person's own parcel data,
                // and is read back through Person.CREATOR.
                writeInt(data.characters.size)
                data.characters.forEach { it.writeToParcel(this, flags) }
                writeInt(data.artists.size)
                data.artists.forEach { it.writeToParcel(this, flags) }
                writeInt(data.colorists.size)
                data.colorists.forEach { it.writeToParcel(this, flags) }
                writeInt(data.scenarists.size)
                data.scenarists.forEach { it.writeToParcel(this, flags) }
                writeInt(data.ageRestrict.size)
                data.ageRestrict.forEach { writeInt(it) }
            }
        }

        companion object CREATOR : Parcelable.Creator<FiltersData> {
            override fun createFromParcel(source: Parcel): FiltersData {
                // Kotlin evaluates these arguments left to right, so the reads happen in the same
                // order as the writes.
                val data = FiltersData(
                    source.readInt() != 0,
                    mutableSetOf<ProductType>().apply {
                        repeat(source.readInt()) {
                            add(ProductType.valueOf(source.readString()!!))
                        }
                    },
                    if (source.readInt() == 0) {
                        null
                    } else {
                        CoverType.valueOf(source.readString()!!)
                    },
                    mutableSetOf<Person>().apply {
                        repeat(source.readInt()) {
                            add(Person.CREATOR.createFromParcel(source))
                        }
                    },
                    mutableSetOf<Person>().apply {
                        repeat(source.readInt()) {
                            add(Person.CREATOR.createFromParcel(source))
                        }
                    },
                    mutableSetOf<Person>().apply {
                        repeat(source.readInt()) {
                            add(Person.CREATOR.createFromParcel(source))
                        }
                    },
                    mutableSetOf<Person>().apply {
                        repeat(source.readInt()) {
                            add(Person.CREATOR.createFromParcel(source))
                        }
                    },
                    mutableSetOf<Int>().apply {
                        repeat(source.readInt()) {
                            add(source.readInt())
                        }
                    }
                )
                return data
            }

            /**
             * Required by Parcelable.Creator; it returns an array of the given size filled with
             * nulls.
             */
            override fun newArray(size: Int): Array<FiltersData?> = arrayOfNulls(size)
        }
    }
}
