// Stand-in for the YooKassa payments SDK's checkout parameters (ru.yoomoney.sdk.kassa.payments,
// 6.x API), which no registry here serves: written from the app's calls.
package ru.yoomoney.sdk.kassa.payments.checkoutParameters

import java.math.BigDecimal
import java.util.Currency

data class Amount(val value: BigDecimal, val currency: Currency)

enum class PaymentMethodType { YOO_MONEY, BANK_CARD, SBERBANK, GOOGLE_PAY }

enum class SavePaymentMethod { ON, OFF, USER_SELECTS }

data class PaymentParameters(
        val amount: Amount,
        val title: String,
        val subtitle: String,
        val clientApplicationKey: String,
        val shopId: String,
        val savePaymentMethod: SavePaymentMethod,
        val paymentMethodTypes: Set<PaymentMethodType> = PaymentMethodType.values().toSet(),
        val authCenterClientId: String? = null
)

data class TestParameters(val showLogs: Boolean = false)

data class UiParameters(val showLogo: Boolean = true)
