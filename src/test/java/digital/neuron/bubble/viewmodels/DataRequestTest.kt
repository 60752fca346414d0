/*
 * Checks DataRequest.theSameReq for node requests. Two requests match when they have the same sort
 * and the same filter entries in any order. They differ when the sort, a filter's value or a
 * filter's key differs.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.data.CatalogNode
import digital.neuron.bubble.data.SECTION
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DataRequestTest {

    /**
     * The node and both flags are fixed for every request. The count passed is the number of
     * filters.
     */
    private fun request(filters: Map<String, String>, sort: Int = 0) =
        DataRequest(CatalogNode("node-harbor", SECTION.SERIES, "Огни гавани"), true, false, filters, filters.size, sort)

    @Test
    fun `a node request is the same as another only with the same sort and the same filters, in any order`() {
        val filters = mapOf("filter[authors]" to "a1,a2", "filter[type]" to "digital_single")
        // The same entries are built in reverse insertion order.
        assertTrue(request(filters).theSameReq(request(filters.toList().reversed().toMap())))
        assertFalse(request(filters).theSameReq(request(filters, sort = 1)))
        assertFalse(request(filters).theSameReq(request(filters + ("filter[type]" to "digital_book"))))
        // Same size and same values, but filter[type] is swapped for filter[cover], so matching
        // values alone must not count as the same request.
        assertFalse(request(filters).theSameReq(request(mapOf("filter[authors]" to "a1,a2", "filter[cover]" to "digital_single"))))
    }
}
