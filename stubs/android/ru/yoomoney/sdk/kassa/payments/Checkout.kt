// Stand-in for the YooKassa payments SDK (ru.yoomoney.sdk.kassa.payments, 6.x API), which no
// registry here serves: written from the app's calls. The tokenize and confirmation intents open
// CheckoutActivity, which takes no payment: it answers RESULT_CANCELED, unless a test has set
// Checkout.paymentToken, and then RESULT_OK (with that token, for tokenizing).
package ru.yoomoney.sdk.kassa.payments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.yoomoney.sdk.kassa.payments.checkoutParameters.PaymentMethodType
import ru.yoomoney.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.yoomoney.sdk.kassa.payments.checkoutParameters.TestParameters
import ru.yoomoney.sdk.kassa.payments.checkoutParameters.UiParameters

data class TokenizationResult(val paymentToken: String, val paymentMethodType: PaymentMethodType)

object Checkout {
    internal const val EXTRA_PAYMENT_TOKEN = "ru.yoomoney.sdk.kassa.payments.extra.PAYMENT_TOKEN"
    internal const val EXTRA_PAYMENT_METHOD_TYPE = "ru.yoomoney.sdk.kassa.payments.extra.PAYMENT_METHOD_TYPE"
    internal const val EXTRA_CONFIRMATION_URL = "ru.yoomoney.sdk.kassa.payments.extra.CONFIRMATION_URL"

    /** Only a test sets this; while it is null every payment is cancelled. */
    @JvmStatic
    @Volatile
    var paymentToken: String? = null

    /** The payment method of the result is the first of [PaymentParameters.paymentMethodTypes]. */
    @JvmStatic
    fun createTokenizeIntent(
            context: Context,
            paymentParameters: PaymentParameters,
            testParameters: TestParameters = TestParameters(),
            uiParameters: UiParameters = UiParameters()
    ): Intent = Intent(context, CheckoutActivity::class.java)
            .putExtra(EXTRA_PAYMENT_METHOD_TYPE, paymentParameters.paymentMethodTypes.first().name)

    @JvmStatic
    fun createTokenizationResult(data: Intent) = TokenizationResult(
            data.getStringExtra(EXTRA_PAYMENT_TOKEN)!!,
            PaymentMethodType.valueOf(data.getStringExtra(EXTRA_PAYMENT_METHOD_TYPE)!!)
    )

    @JvmStatic
    fun createConfirmationIntent(context: Context, confirmationUrl: String, paymentMethodType: PaymentMethodType): Intent =
            Intent(context, CheckoutActivity::class.java)
                    .putExtra(EXTRA_CONFIRMATION_URL, confirmationUrl)
                    .putExtra(EXTRA_PAYMENT_METHOD_TYPE, paymentMethodType.name)
}

/** The stand-in's payment screen: it shows nothing and answers at once. */
class CheckoutActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val token = Checkout.paymentToken
        if (token == null) {
            setResult(RESULT_CANCELED)
        } else if (intent.hasExtra(Checkout.EXTRA_CONFIRMATION_URL)) {
            setResult(RESULT_OK)
        } else {
            setResult(RESULT_OK, Intent()
                    .putExtra(Checkout.EXTRA_PAYMENT_TOKEN, token)
                    .putExtra(Checkout.EXTRA_PAYMENT_METHOD_TYPE, intent.getStringExtra(Checkout.EXTRA_PAYMENT_METHOD_TYPE)))
        }
        finish()
    }
}
