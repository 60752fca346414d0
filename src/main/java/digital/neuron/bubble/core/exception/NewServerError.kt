/*
 * One server error, in which every field may be absent and defaults to null.
 */
package digital.neuron.bubble.core.exception

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewServerError(
    val code: String? = null,
    val title: String? = null,
    val detail: String? = null
)
