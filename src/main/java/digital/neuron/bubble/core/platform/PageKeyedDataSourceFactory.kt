/*
 * Builds page-keyed paging sources that forward each load, with the current request, to the
 * subclass's initial, after and before methods. Setting request either invalidates the last
 * created source, so the paging library calls create again and the new source picks up the new
 * request, or, when requestTheSame answers true, keeps the source and calls
 * requestTheSameCallback.
 */
package digital.neuron.bubble.core.platform

import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource

abstract class PageKeyedDataSourceFactory<R, T>:
    DataSource.Factory<Int, T>() {
    var request: R? = null
        set(value) {
            // True only with an old request and a true answer; null from the default counts as
            // different, so the first assignment always invalidates.
            val theSame = field?.let { requestTheSame(it, value) } ?: false

            // Stored before invalidating so the source made by the next create call sees the new
            // request.
            field = value

            if (theSame)
                requestTheSameCallback()
            else
                dataSource?.invalidate()
        }

    private var dataSource: BaseDataSource<R, T>? = null

    override fun create(): DataSource<Int, T> {
        // Each create replaces the remembered source, so a later request change invalidates only
        // the newest one.
        dataSource = object : BaseDataSource<R, T>(request as R){
            override var loadInitial = { r: R, lip: PageKeyedDataSource.LoadInitialParams<Int>,
                                         lic: PageKeyedDataSource.LoadInitialCallback<Int, T> ->
                initial(r, lip, lic)
            }
            override var loadAfter = { r: R, lp: PageKeyedDataSource.LoadParams<Int>,
                                         lc: PageKeyedDataSource.LoadCallback<Int, T> ->
                after(r, lp, lc)
            }
            override var loadBefore = { r: R, lp: PageKeyedDataSource.LoadParams<Int>,
                                         lc: PageKeyedDataSource.LoadCallback<Int, T> ->
                before(r, lp, lc)
            }
        }

        return dataSource!!
    }

    abstract fun initial(request: R, params: PageKeyedDataSource.LoadInitialParams<Int>,
                         callback: PageKeyedDataSource.LoadInitialCallback<Int, T>)

    /**
     * The defaults leave the callback uncalled.
     */
    open fun after(request: R, params: PageKeyedDataSource.LoadParams<Int>,
                   callback: PageKeyedDataSource.LoadCallback<Int, T>) { }

    open fun before(request: R, params: PageKeyedDataSource.LoadParams<Int>,
                    callback: PageKeyedDataSource.LoadCallback<Int, T>) { }

    open fun requestTheSame(old: R, new: R?): Boolean? { return null }

    open fun requestTheSameCallback() { }
}
