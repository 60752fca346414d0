/*
 * Maps a JSON:API invoice resource and converts it into the app's Invoice. Its lines arrive as a
 * to-many relationship, which is resolved against the parsed document, and each line is converted
 * in turn.
 */
package digital.neuron.bubble.data

import com.squareup.moshi.Json
import digital.neuron.bubble.core.view.PaymentTypeView
import java.io.Serializable
import java.util.Date
import moe.banana.jsonapi2.HasMany
import moe.banana.jsonapi2.JsonApi
import moe.banana.jsonapi2.Resource

@JsonApi(type = "invoice")
data class InvoiceEntity(
    @field:Json(name = "total") var total: String? = null,
    @field:Json(name = "payment_method") var paymentMethod: String? = null,
    @field:Json(name = "ya_payment_method") var yaPaymentMethod: String? = null,
    @field:Json(name = "status") var status: String? = null,
    @field:Json(name = "confirmation_url") var confirmationUrl: String? = null,
    @field:Json(name = "ready_for_payment") var readyForPayment: Boolean? = null,
    @field:Json(name = "created_at") var createdAt: Date? = null,
    @field:Json(name = "invoice_lines") private var hasLines: HasMany<InvoiceLineEntity>? = null,
    @field:Json(name = "payment_token") var paymentToken: String? = null,
    @field:Json(name = "return_url") var returnUrl: String? = null
) : Resource(), Serializable {

    /**
     * Null when the invoice_lines relationship is absent. Otherwise the lines are resolved from
     * the document this resource came from.
     */
    fun getLines(): List<InvoiceLineEntity>? = hasLines?.get(document)

    /**
     * A yaPaymentMethod that matches no PaymentTypeView.TYPE internalName gives a null type
     * instead of failing. The arguments are positional, so they must follow Invoice's parameter
     * order.
     */
    fun toInvoice() = Invoice(
        id,
        total,
        paymentMethod,
        PaymentTypeView.TYPE.values().firstOrNull { it.internalName == yaPaymentMethod },
        status,
        confirmationUrl,
        readyForPayment,
        createdAt,
        getLines()?.map { it.toInvoiceLine() },
        paymentToken,
        returnUrl
    )
}
