/*
 * Holds one string that is read from and written as the JSON key pointer.
 */
package digital.neuron.bubble.core.exception

import com.squareup.moshi.Json

data class Source(
    @Json(name = "pointer") val pointer: String
)
