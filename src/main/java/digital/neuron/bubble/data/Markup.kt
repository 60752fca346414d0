/*
 * Four floats h, w, x and y, with JSON handled by MarkupJsonAdapter.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Markup(val h:Float,val w:Float,val x:Float,val y:Float)
