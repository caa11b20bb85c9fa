/*
 * Holds the app-side subscription and payment models. The SubPlan and SubPeriod constant names are
 * sent to the server as form values by GetPaymentLinkUseCase, so renaming them changes the
 * request.
 */
package org.jalvivio.vpn.data.model.domain

data class CurrentSub(val id: String, val isActive: Boolean, val renewal: Boolean)

enum class SubPlan { PREMIUM }

enum class SubPeriod { MONTH1, MONTH3, MONTH6, MONTH12 }

data class PaymentPlan(val id: Int, val plan: SubPlan, val title: String, val price: String, val tag: String, val features: List<String>)

data class PaymentPeriod(val id: Int, val period: SubPeriod, val title: String, val price: String, val oldPrice: String? = null, val tag: String? = null)
