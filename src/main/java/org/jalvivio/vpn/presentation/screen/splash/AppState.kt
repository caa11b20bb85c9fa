/*
 * Immutable snapshot of splash loading, update, error, VPN connection and subscription data;
 * defaults describe the initial loading state.
 */
package org.jalvivio.vpn.presentation.screen.splash

import org.jalvivio.vpn.data.model.domain.CurrentSub
import org.jalvivio.vpn.presentation.screen.main.fragment.home.VpnState

data class AppState(
    val isLoading: Boolean = true,
    val isNewVersion: Boolean = false,
    val exception: Throwable? = null,
    val connection: VpnState? = null,
    val sub: CurrentSub? = null
)
