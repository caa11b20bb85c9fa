/*
 * Draws a bottom navigation bar with one item per entry in items. An item is selected when its
 * route string equals currentRoute. A click passes that item's route to the caller's navigate,
 * which decides how to move. Icons and labels come from resources; colours come from AppTheme.
 */
package org.jalvivio.vpn.presentation.screen.main.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import org.jalvivio.vpn.R
import org.jalvivio.vpn.presentation.navigation.AppRoute
import org.jalvivio.vpn.presentation.theme.AppTheme

/**
 * Mixes route kinds: Payment is a Global route and the others are Main routes, so navigate
 * receives whichever kind was tapped. The Payment item is selected only when currentRoute is
 * "payment".
 */
private val items = listOf(
    Triple(AppRoute.Main.Home, R.drawable.ic_home, R.string.nav_home),
    Triple(AppRoute.Global.Payment, R.drawable.ic_credit_card, R.string.nav_payment),
    Triple(AppRoute.Main.Settings, R.drawable.ic_settings, R.string.nav_settings)
)

@Composable
fun MainNavBar(background: Color, currentRoute: String, navigate: (AppRoute) -> Unit) {
    // fillMaxSize with BottomCenter pins the bar to the bottom even when it is laid over other
    // content.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        BottomNavigation(backgroundColor = background) {
            items.forEach { (route, icon, label) ->
                BottomNavigationItem(
                    selected = currentRoute == route.route,
                    onClick = { navigate(route) },
                    icon = { Icon(painterResource(icon), null) },
                    label = { Text(stringResource(label)) },
                    selectedContentColor = AppTheme.colors.primary,
                    unselectedContentColor = AppTheme.colors.inactive
                )
            }
        }
    }
}
