/*
 * Defines route strings for three graphs: the global one in MainActivity, the main-screen tabs and
 * the payment steps. globalNavigator carries the top-level controller, and reading it with no
 * provider throws. navigate(ExternalURL) hands an address to another app.
 */
package org.jalvivio.vpn.presentation.navigation

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation.NavController
import androidx.navigation.NavHostController

sealed class AppRoute(val route: String) {
    sealed class Global(route: String) : AppRoute(route) {
        object Splash : Global("splash")
        object Main : Global("main")
        object Payment : Global("payment")
    }

    sealed class Main(route: String) : AppRoute(route) {
        object Home : Main("home")
        object Settings : Main("settings")
        object QR : Main("qr")
    }

    sealed class Payment(route: String) : AppRoute(route) {
        object Rate : Payment("rate")
        object Periods : Payment("periods")
    }
}

val globalNavigator = staticCompositionLocalOf<NavHostController> { error("Outside GLOBAL navigation scope") }

// An address to open outside the app.
data class ExternalURL(val url: String)

/**
 * FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the controller's context is not an
 * activity.
 */
fun NavController.navigate(url: ExternalURL) =
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
