/*
 * Draws the splash layout, a centered logo over the primary color with a progress spinner at the
 * bottom, while observing the view model's state flow and its one-off navigation events. The state
 * drives two dialogs, each shown only once loading has finished: one for a new app version and one
 * for an error. Events either open an external URL or go to an in-app route that replaces the
 * splash in the back stack. Dialog buttons call back into the view model, and each of them
 * triggers refresh except the support button.
 */
package org.jalvivio.vpn.presentation.screen.splash

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import org.jalvivio.vpn.R
import org.jalvivio.vpn.presentation.dialog.SimpleDialog
import org.jalvivio.vpn.presentation.navigation.AppRoute
import org.jalvivio.vpn.presentation.navigation.ExternalURL
import org.jalvivio.vpn.presentation.navigation.globalNavigator
import org.jalvivio.vpn.presentation.navigation.navigate
import org.jalvivio.vpn.presentation.theme.AppTheme
import org.jalvivio.vpn.utils.Events

@Composable
fun ScreenSplash(viewModel: AppViewModel) {
    // Each new state emission recomposes this screen, and the dialog show conditions below read
    // it.
    val uiState by viewModel.state.collectAsState()
    val telegramSupportUrl = stringResource(R.string.support_telegram)
    val navigator: NavHostController = globalNavigator.current
    val context = LocalContext.current
    val events = viewModel.events

    // Each event carries a destination route and an optional URL.
    Events.track(events) { route: String, url: String? ->
        // The QR route carries an external URL instead of a screen destination
        if (route == AppRoute.Main.QR.route) {
            // A missing URL becomes an empty string, so navigation still runs with an empty
            // target.
            navigator.navigate(ExternalURL(url ?: ""))
        } else {
            // Popping up to and including the splash removes it from the back stack, so Back does
            // not return here, and launchSingleTop avoids a duplicate entry when the route is
            // already on top.
            navigator.navigate(route) {
                popUpTo(AppRoute.Global.Splash.route) { inclusive = true }
                launchSingleTop = true
            }
        }
    }

    Box(
        modifier = Modifier.fillMaxSize().background(AppTheme.colors.primary),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.splash_logo),
            contentDescription = ""
        )

        // Padding is applied after size, so the visible indicator is 56 − 2×10 = 36dp across.
        CircularProgressIndicator(
            modifier = Modifier.size(56.dp).align(Alignment.BottomCenter).padding(10.dp),
            color = AppTheme.colors.onPrimary
        )
    }

    // Dismissal is a no-op here, and the update button opens the store and then calls refresh.
    SimpleDialog(
        show = !uiState.isLoading && uiState.isNewVersion,
        title = stringResource(R.string.di_new_version_title),
        message = stringResource(R.string.di_new_version_message),
        mainAction = stringResource(R.string.di_new_version_update),
        action = {
            viewModel.openAppStore()
            viewModel.refresh()
        },
        onDismiss = {}
    )

    // Any non-null exception shows this dialog after loading, and it can appear together with the
    // update dialog if both conditions hold.
    SimpleDialog(
        show = !uiState.isLoading && uiState.exception != null,
        title = stringResource(R.string.di_no_connect_title),
        message = stringResource(R.string.di_no_connect_message),
        mainAction = stringResource(R.string.di_no_connect_repeat),
        secondAction = stringResource(R.string.di_no_connect_support),
        action = viewModel::refresh,
        onSecondAction = {
            viewModel.handleSupportUrl(context, telegramSupportUrl)
        },
        onDismiss = {}
    )
}
