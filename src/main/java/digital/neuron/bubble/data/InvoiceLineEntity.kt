/*
 * Maps a JSON:API invoice_line resource. toInvoiceLine matches its kind string against
 * InvoiceLine.TYPE internalName, giving null for an unknown kind, and keeps amount as text.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.Json
import java.io.Serializable
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "invoice_line")
data class InvoiceLineEntity(
    @field:Json(name = "kind") var kind: String? = null,
    @field:Json(name = "amount") var amount: String? = null
) : Resource(), Serializable {

    fun toInvoiceLine() = InvoiceLine(InvoiceLine.TYPE.values().firstOrNull { it.internalName == kind }, amount)
}
