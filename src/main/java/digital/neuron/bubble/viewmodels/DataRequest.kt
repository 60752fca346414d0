/*
 * Holds the parameters of a catalog request, and compares two requests by their sort and filters
 * only.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.data.CatalogNode

data class DataRequest(
    var node: CatalogNode,
    var isDigital: Boolean,
    var isEnglishContent: Boolean,
    var filters: Map<String, String>,
    var filtersCount: Int,
    var currentSort: Int

) {
    /**
     * node, isDigital, isEnglishContent and filtersCount are ignored here, unlike in the generated
     * equals, so the same sort and filters {a=1} on different nodes still count as the same
     * request.
     */
    fun theSameReq(req: DataRequest): Boolean {
        if (currentSort != req.currentSort) {
            return false
        }
        // The equal size plus the key check below make the two key sets identical.
        if (filters.keys.size != req.filters.keys.size) {
            return false
        }
        filters.keys.forEach { key ->
            if (!req.filters.keys.contains(key))
                return false
        }
        filters.entries.forEach { entry ->
            if (entry.value != req.filters[entry.key])
                return false
        }
        return true
    }
}
