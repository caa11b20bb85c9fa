/*
 * Holds the plan and period chosen in the payment flow, starting at PREMIUM and MONTH1, and asks
 * GetPaymentLinkUseCase for a link for the current choice.
 */
package org.jalvivio.vpn.presentation.screen.payment

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.jalvivio.vpn.data.model.domain.SubPeriod
import org.jalvivio.vpn.data.model.domain.SubPlan
import org.jalvivio.vpn.domain.usecase.payment.GetPaymentLinkUseCase

data class PaymentState(val plan: SubPlan = SubPlan.PREMIUM, val period: SubPeriod = SubPeriod.MONTH1)

class PaymentViewModel(private val getPaymentLink: GetPaymentLinkUseCase) : ViewModel() {
    private val _state = MutableStateFlow(PaymentState())
    val state = _state.asStateFlow()

    /**
     * update replaces the state atomically, so a plan change and a period change cannot overwrite
     * each other.
     */
    fun selectPlan(plan: SubPlan) = _state.update { it.copy(plan = plan) }

    fun selectPeriod(period: SubPeriod) = _state.update { it.copy(period = period) }

    /**
     * Reads the state at call time and returns the use case's Result unchanged.
     */
    suspend fun pay() = getPaymentLink(state.value.plan, state.value.period)
}
