/*
 * Requests a payment address from the payment/link endpoint and wraps it in a Result, so callers
 * such as PaymentViewModel.pay receive failures as values, not exceptions.
 */
package org.jalvivio.vpn.domain.usecase.payment

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jalvivio.vpn.data.model.domain.SubPeriod
import org.jalvivio.vpn.data.model.domain.SubPlan
import org.jalvivio.vpn.data.src.api.postForm
import org.jalvivio.vpn.data.src.api.response.ApiResponse

/**
 * Asks the server for the payment page of the given plan and period.
 */
class GetPaymentLinkUseCase(private val httpClient: HttpClient, private val settings: DataStore<Preferences>) {
    suspend operator fun invoke(plan: SubPlan, period: SubPeriod): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            // Plan and period go by enum name, e.g. PREMIUM and MONTH3. postForm adds the stored
            // token and throws on a non-200 status; a missing detail or data also throws. Every
            // failure therefore ends in Result.failure.
            httpClient.postForm(settings, "payment/link", "plan" to plan.name, "period" to period.name)
                .body<ApiResponse<String>>().detail?.data ?: throw IllegalStateException()
        }
    }
}
