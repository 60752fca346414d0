/*
 * Holds favorites filters and compares requests by them; the force flag makes any comparison
 * report a difference.
 */
package digital.neuron.bubble.viewmodels

data class DataRequestFavorites(var filters: Map<String, String>, var force: Boolean = false) {

    fun theSameReq(req: DataRequestFavorites): Boolean {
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
        // Identical filters still give false when this request's force is true; req.force is never
        // consulted.
        return !force
    }
}
