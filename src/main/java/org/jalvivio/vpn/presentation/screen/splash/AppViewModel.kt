/*
 * Keeps the app-wide start state as a StateFlow of AppState and sends navigation as (route, url)
 * pairs on events. On creation it starts mirroring the VPN service's process-wide connection state
 * and runs refresh. Later, refreshSub and setRenewal update only the subscription. The events flow
 * has no replay, so a pair emitted while no screen collects is lost.
 */
package org.jalvivio.vpn.presentation.screen.splash

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.jalvivio.vpn.domain.usecase.user.AuthUseCase
import org.jalvivio.vpn.domain.usecase.user.CheckUpdateUseCase
import org.jalvivio.vpn.domain.usecase.user.GetSubUseCase
import org.jalvivio.vpn.domain.usecase.user.SubRenewalUseCase
import org.jalvivio.vpn.presentation.navigation.AppRoute
import org.jalvivio.vpn.services.AppVpnService

class AppViewModel(
    private val context: Context,
    private val auth: AuthUseCase,
    private val checkUpdate: CheckUpdateUseCase,
    private val getSub: GetSubUseCase,
    private val subRenewal: SubRenewalUseCase
) : ViewModel() {
    private val _state = MutableStateFlow(AppState())
    val state = _state.asStateFlow()
    val events = MutableSharedFlow<Pair<String, String?>>(extraBufferCapacity = 8)

    init {
        viewModelScope.launch { AppVpnService.state.collect { s -> _state.update { it.copy(connection = s) } } }
        refresh()
    }

    // Signs in (the push token goes on with it), checks the version and loads the subscription;
    // Main is sent only when no newer version is named.
    fun refresh() {
        // Clears any earlier error first, so a retry moves the screen from the error back to
        // loading.
        _state.update { it.copy(isLoading = true, exception = null) }
        viewModelScope.launch {
            // getOrThrow turns a failed Result into an exception, so the first failing step skips
            // the rest and lands in onFailure; the version check and the subscription load run
            // only after sign-in succeeds.
            runCatching {
                auth().getOrThrow()
                checkUpdate().getOrThrow() to getSub().getOrThrow()
            }.onSuccess { (newer, sub) ->
                _state.update { it.copy(isLoading = false, isNewVersion = newer, sub = sub) }
                if (!newer) events.emit(AppRoute.Global.Main.route to null)
            }.onFailure { e ->
                _state.update { it.copy(isLoading = false, exception = e) }
            }
        }
    }

    /**
     * A failure is ignored, and the old subscription stays in state.
     */
    suspend fun refreshSub() {
        getSub().onSuccess { sub -> _state.update { it.copy(sub = sub) } }
    }

    /**
     * Returns subRenewal's result unchanged and reloads the subscription whether or not that call
     * succeeded.
     */
    suspend fun setRenewal(on: Boolean) = subRenewal(on).also { refreshSub() }

    fun openAppStore() = handleSupportUrl(context, "market://details?id=" + context.packageName)

    fun handleSupportUrl(context: Context, url: String) {
        events.tryEmit(AppRoute.Main.QR.route to url)
    }
}
