/*
 * Loads a node's authors through NodeViewModel, with and without a name filter, and checks the
 * names returned and their order.
 */
package digital.neuron.bubble.viewmodels

import digital.neuron.bubble.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test

class NodeViewModelTest : AppTest() {

    private fun authors(filter: String?) =
        factory.create(NodeViewModel::class.java).run {
            loadAllAuthors("node-harbor", filter)
            settleUntil { allAuthors.value != null }
            allAuthors.value!!.map { it.name }
        }

    @Test
    fun `all authors of a node are loaded, only those whose name matches a given filter`() {
        assertEquals(listOf("Анна Веткина", "Илья Сорокин", "Мира Лось"), authors(null))
        // The lower-case filter is expected to match the capitalised surname in "Илья Сорокин".
        assertEquals(listOf("Илья Сорокин"), authors("сорокин"))
    }
}
