/*
 * Hosts the main screen: a nested navigation graph that switches between the home and settings
 * fragments, with a bottom navigation bar drawn over it. The inner NavController reaches
 * descendants through MainScreenNavigator. Payment requests and QR events go to the global
 * navigator instead. The current route, read from the back stack, sets both the navbar selection
 * and its background.
 */
package org.jalvivio.vpn.presentation.screen.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.launch
import org.jalvivio.vpn.presentation.navigation.AppRoute
import org.jalvivio.vpn.presentation.navigation.ExternalURL
import org.jalvivio.vpn.presentation.navigation.globalNavigator
import org.jalvivio.vpn.presentation.navigation.navigate
import org.jalvivio.vpn.presentation.screen.main.component.MainNavBar
import org.jalvivio.vpn.presentation.screen.main.fragment.home.FragmentHome
import org.jalvivio.vpn.presentation.screen.main.fragment.home.HomeViewModel
import org.jalvivio.vpn.presentation.screen.main.fragment.settings.FragmentSettings
import org.jalvivio.vpn.presentation.screen.splash.AppViewModel
import org.jalvivio.vpn.presentation.theme.AppTheme
import org.jalvivio.vpn.utils.Events
import org.koin.androidx.compose.koinViewModel

/**
 * Static local that composables under ScreenMain read to reach the inner tab NavController;
 * reading it outside the provider throws.
 */
val MainScreenNavigator = staticCompositionLocalOf<NavController> { error("Outside MAIN SCREEN navigation scope") }

@Composable
fun ScreenMain(
    appViewModel: AppViewModel
) {
    val globalNavigator = globalNavigator.current
    val navController = rememberNavController()
    val backStackEntry by navController.currentBackStackEntryAsState()
    // Until the back stack has an entry the route is null, so the home route is assumed and the
    // navbar starts on Home.
    val currentRoute = backStackEntry?.destination?.route ?: AppRoute.Main.Home.route

    // Events
    val scope = rememberCoroutineScope()
    val events = appViewModel.events
    // Keyed on globalNavigator, so the handler is rebuilt only when that navigator changes; route
    // events other than QR are ignored here.
    Events.track(events, onNavigate = remember(globalNavigator) {
        { r, params ->
            if (r == AppRoute.Main.QR.route) {
                globalNavigator.navigate(ExternalURL(params ?: ""))
            }
        }
    })

    // Content
    CompositionLocalProvider(MainScreenNavigator provides navController) {
        Box(
            Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background),
            contentAlignment = Alignment.TopStart
        ) {
            NavHost(
                navController = navController,
                route = "main",
                startDestination = AppRoute.Main.Home.route,
            ) {
                composable(AppRoute.Main.Home.route) {
                    val vm = koinViewModel<HomeViewModel>(
                        viewModelStoreOwner = remember {
                            // Scoping to the "main" graph entry instead of the home entry lets
                            // HomeViewModel outlive switches to Settings, since the graph entry
                            // stays on the back stack while tabs change.
                            navController.getBackStackEntry("main")
                        }
                    )
                    FragmentHome(vm, appViewModel)
                }

                composable(AppRoute.Main.Settings.route) {
                    FragmentSettings(appViewModel)
                }
            }

            val background = if (currentRoute == AppRoute.Main.Home.route)
                AppTheme.colors.surface
            else
                AppTheme.colors.surface1
            // currentRoute is a remember key so the lambda compares against the route shown now,
            // not one captured earlier.
            val navigate: (AppRoute) -> Unit = remember(globalNavigator, currentRoute, scope, navController, appViewModel) {
                { route: AppRoute ->
                    if (route is AppRoute.Global.Payment) {
                        // Payment leaves the tab graph through the outer navigator; picking the
                        // tab already shown does nothing.
                        globalNavigator.navigate(AppRoute.Global.Payment.route)
                    } else if (currentRoute != route.route) {
                        scope.launch { appViewModel.refreshSub() }
                        navController.navigate(route.route) {
                            // Popping to the start destination keeps at most the start plus one
                            // tab on the stack. For example, Home, Settings, Home pops Settings
                            // with its state saved and reuses Home through launchSingleTop, while
                            // restoreState brings back a tab's saved state.
                            popUpTo(navController.graph.startDestinationId) {
                                saveState = true
                            }
                            launchSingleTop = true
                            restoreState = true
                        }
                    }
                }
            }

            // Navbar
            MainNavBar(
                background = background,
                currentRoute = currentRoute,
                navigate = navigate
            )
        }
    }
}
