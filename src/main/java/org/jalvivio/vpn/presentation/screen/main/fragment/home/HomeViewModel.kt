/*
 * Connects the home tab to AppVpnService. Its state and error are the service's shared flows, and
 * this model writes to them directly. connect fetches a node and then starts the service;
 * disconnect sends the STOP action. A collector started in init reports each transition to the
 * server.
 */
package org.jalvivio.vpn.presentation.screen.main.fragment.home

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.jalvivio.vpn.domain.usecase.user.ConnectedUseCase
import org.jalvivio.vpn.domain.usecase.user.DisconnectedUseCase
import org.jalvivio.vpn.domain.usecase.user.GetNodeUseCase
import org.jalvivio.vpn.services.AppVpnService

class HomeViewModel(
    private val context: Context,
    private val getNode: GetNodeUseCase,
    private val connected: ConnectedUseCase,
    private val disconnected: DisconnectedUseCase
) : ViewModel() {
    val state = AppVpnService.state
    val error = AppVpnService.error

    init {
        // Reports each start and stop of the service, whether the button or the notification asked for it.
        viewModelScope.launch {
            // Starts from the current value, so a state that is already ON when the model is
            // created is not reported again.
            var last = state.value
            state.collect {
                if (it == VpnState.ON && last != VpnState.ON) connected(AppVpnService.node)
                // OFF counts as a disconnect only after ON or DISCONNECTING, so a failed connect,
                // which goes from CONNECTING to OFF, is not reported.
                if (it == VpnState.OFF && (last == VpnState.ON || last == VpnState.DISCONNECTING)) disconnected(AppVpnService.node)
                last = it
            }
        }
    }

    // Called once the system's VPN consent is given.
    fun connect() = viewModelScope.launch {
        error.value = null
        // Set before the network call, so the power button ignores taps while the node is fetched.
        state.value = VpnState.CONNECTING
        // On failure, the error text is shown and the state returns to OFF, and the collector
        // above does not report that transition.
        getNode()
            .onSuccess { context.startService(Intent(context, AppVpnService::class.java)) }
            .onFailure {
                error.value = it.toString()
                state.value = VpnState.OFF
            }
    }

    fun disconnect() {
        state.value = VpnState.DISCONNECTING
        context.startService(Intent(context, AppVpnService::class.java).setAction(AppVpnService.STOP))
    }
}
