/*
 * Adapts PageKeyedDataSource with Int page keys to three function properties, each called with the
 * request captured at construction, so a subclass supplies its loading logic as lambdas instead of
 * overrides.
 */
package digital.neuron.bubble.core.platform

import androidx.paging.PageKeyedDataSource

internal abstract class BaseDataSource<R, T>(private val request: R) : PageKeyedDataSource<Int, T>() {

    /**
     * Subclasses must assign all three lambdas, since paging calls each one.
     */
    abstract var loadInitial: (R, LoadInitialParams<Int>, LoadInitialCallback<Int, T>) -> Unit

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, T>) {
        loadInitial.invoke(request, params, callback)
    }

    abstract var loadAfter: (R, LoadParams<Int>, LoadCallback<Int, T>) -> Unit

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, T>) {
        loadAfter.invoke(request, params, callback)
    }

    abstract var loadBefore: (R, LoadParams<Int>, LoadCallback<Int, T>) -> Unit

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, T>) {
        loadBefore.invoke(request, params, callback)
    }
}
