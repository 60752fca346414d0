/*
 * Groups non-null code, title and detail strings with a Source.
 */
package digital.neuron.bubble.core.exception

data class PointerError(
    val code: String,
    val title: String,
    val detail: String,
    val source: Source
)
