/*
 * Payment screen with its own nested graph: rate selection first, then periods, both sharing one
 * PaymentViewModel. paymentScreenNavigator exposes the nested controller to the fragments, while
 * globalNavigator opens external addresses. Paying fetches a link and opens it outside the app, or
 * shows an error bar on failure.
 */
package org.jalvivio.vpn.presentation.screen.payment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.launch
import org.jalvivio.vpn.R
import org.jalvivio.vpn.presentation.navigation.AppRoute
import org.jalvivio.vpn.presentation.navigation.ExternalURL
import org.jalvivio.vpn.presentation.navigation.globalNavigator
import org.jalvivio.vpn.presentation.navigation.navigate
import org.jalvivio.vpn.presentation.screen.payment.fragment.period.FragmentPeriod
import org.jalvivio.vpn.presentation.screen.payment.fragment.rate.FragmentRate
import org.jalvivio.vpn.presentation.theme.AppTheme
import org.koin.androidx.compose.koinViewModel

/**
 * Reading this outside ScreenPayment's provider throws with the given message.
 */
val paymentScreenNavigator = staticCompositionLocalOf<NavHostController> { error("Outside PAYMENT SCREEN navigation scope") }

@Composable
fun ScreenPayment(viewModel: PaymentViewModel = koinViewModel()) {
    val navController = rememberNavController()
    val global = globalNavigator.current
    val scope = rememberCoroutineScope()
    var failed by remember { mutableStateOf(false) }
    // Builds three click handlers, in the order privacy, terms, recurrent; each opens its resolved
    // string as an external address. The strings are resolved here because stringResource needs
    // composition.
    val (onPrivacy, onTerms, onRecurrent) = listOf(R.string.privacy, R.string.terms, R.string.url_reccurent)
        .map { stringResource(it) }.map { url -> { global.navigate(ExternalURL(url)) } }
    val error = stringResource(R.string.error)

    CompositionLocalProvider(paymentScreenNavigator provides navController) {
        Column {
            // The error bar sits above the nested graph and stays until a later payment attempt
            // succeeds.
            if (failed) Text(error, Modifier.fillMaxWidth().background(AppTheme.colors.error).padding(16.dp), AppTheme.colors.onPrimary)
            NavHost(navController, startDestination = AppRoute.Payment.Rate.route) {
                composable(AppRoute.Payment.Rate.route) {
                    FragmentRate(viewModel, true, onPrivacy, onTerms, onRecurrent)
                }
                composable(AppRoute.Payment.Periods.route) {
                    FragmentPeriod(
                        viewModel, false, onPrivacy, onTerms,
                        onClickPay = {
                            scope.launch {
                                // pay suspends in the screen's scope, which is cancelled when
                                // ScreenPayment leaves composition.
                                val link = viewModel.pay()
                                failed = link.isFailure
                                // On success, the payment page opens outside the app; the
                                // subscription is reloaded when the Main destination is entered
                                // again.
                                link.onSuccess { global.navigate(ExternalURL(it)) }
                            }
                        },
                        onClickRecurrent = onRecurrent
                    )
                }
            }
        }
    }
}
