/*
 * Hosts the whole Compose UI. Inside the Koin context and the app theme, it builds one top-level
 * navigation graph of splash, main and payment screens. A single AppViewModel is created here and
 * passed to both splash and main, so both see the same subscription state. The NavHostController
 * is published through globalNavigator, which nested screens read to leave their own graphs or
 * open external addresses.
 */
package org.jalvivio.vpn

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import org.jalvivio.vpn.presentation.navigation.AppRoute
import org.jalvivio.vpn.presentation.navigation.globalNavigator
import org.jalvivio.vpn.presentation.screen.main.ScreenMain
import org.jalvivio.vpn.presentation.screen.payment.ScreenPayment
import org.jalvivio.vpn.presentation.screen.splash.AppViewModel
import org.jalvivio.vpn.presentation.screen.splash.ScreenSplash
import org.jalvivio.vpn.presentation.theme.AppTheme
import org.koin.androidx.compose.KoinAndroidContext
import org.koin.androidx.compose.koinViewModel

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            KoinAndroidContext {
                AppTheme {
                    val navController = rememberNavController()
                    // Obtained outside NavHost, so its owner is the activity rather than one
                    // back-stack entry, and the splash and main destinations share this one
                    // instance.
                    val appViewModel = koinViewModel<AppViewModel>()
                    CompositionLocalProvider(globalNavigator provides navController) {
                        NavHost(navController, startDestination = AppRoute.Global.Splash.route) {
                            composable(AppRoute.Global.Splash.route) { ScreenSplash(appViewModel) }
                            composable(AppRoute.Global.Main.route) {
                                // Entered at start and again on return from Payment: reload the subscription.
                                LaunchedEffect(Unit) { appViewModel.refreshSub() }
                                ScreenMain(appViewModel)
                            }
                            // ScreenPayment obtains its own PaymentViewModel from Koin through its
                            // default parameter.
                            composable(AppRoute.Global.Payment.route) { ScreenPayment() }
                        }
                    }
                }
            }
        }
    }
}
