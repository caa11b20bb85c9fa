/*
 * Home tab: shows the subscription status, a power button that drives HomeViewModel, the VPN
 * state, the last error and the traffic while connected. State and error come from the VPN service
 * through the view model; the subscription comes from the shared AppViewModel. Turning on first
 * asks for system VPN consent when the system still needs it.
 */
package org.jalvivio.vpn.presentation.screen.main.fragment.home

import android.app.Activity
import android.net.VpnService
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import hev.sockstun.TProxyService
import kotlinx.coroutines.delay
import org.jalvivio.vpn.R
import org.jalvivio.vpn.presentation.screen.splash.AppViewModel
import org.jalvivio.vpn.presentation.theme.AppTheme

@Composable
fun FragmentHome(vm: HomeViewModel, appViewModel: AppViewModel) {
    val state by vm.state.collectAsState()
    val error by vm.error.collectAsState()
    val sub = appViewModel.state.collectAsState().value.sub
    val context = LocalContext.current
    // Consent result: only RESULT_OK starts connecting; a refusal does nothing, and the state
    // stays as it was.
    val consent = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) vm.connect()
    }
    // Holds the last counters read; they are kept after a disconnect but shown only while ON.
    var stats by remember { mutableStateOf<LongArray?>(null) }
    // Keyed on state, so it restarts on every change. The loop polls the tunnel's counters once a
    // second and runs only while the state is ON.
    LaunchedEffect(state) {
        while (state == VpnState.ON) {
            stats = TProxyService.TProxyGetStats()
            delay(1000)
        }
    }

    Column(
        Modifier.fillMaxSize().background(AppTheme.colors.surface).padding(16.dp, 16.dp, 16.dp, 72.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null subscription counts as not active.
        val status = stringResource(if (sub?.isActive == true) R.string.scr_settings_status_active else R.string.scr_settings_status_no_active)
        Text(stringResource(R.string.scr_home_balance_title, status), color = AppTheme.colors.text)
        Image(
            painterResource(R.drawable.ic_on_off),
            stringResource(state.text),
            Modifier.size(160.dp).clickable {
                // CONNECTING and DISCONNECTING ignore taps, so a change already in progress cannot
                // be started again.
                when (state) {
                    // VpnService.prepare returns an intent only when consent is still needed. In
                    // that case the launcher asks, and connect runs from its callback; otherwise
                    // connect runs at once.
                    VpnState.OFF -> VpnService.prepare(context)?.let(consent::launch) ?: vm.connect()
                    VpnState.ON -> vm.disconnect()
                    else -> {}
                }
            },
            colorFilter = ColorFilter.tint(if (state == VpnState.ON) AppTheme.colors.primary else AppTheme.colors.inactive)
        )
        Text(stringResource(state.text), style = MaterialTheme.typography.h5, color = AppTheme.colors.text)
        error?.let { Text(stringResource(R.string.error) + ": " + it, color = AppTheme.colors.error) }
        stats?.takeIf { state == VpnState.ON }?.let {
            // Adds entries 1 and 3 of the stats array and divides by 2^20; for example, 1,572,864
            // gives 1.5.
            val mb = (it[1] + it[3]) / 1048576.0
            // Values of 1024 and above are shown with R.string.gb after a further division by
            // 1024; for example, 2048 is shown as 2.
            Text(if (mb < 1024) stringResource(R.string.mb, mb) else stringResource(R.string.gb, mb / 1024), color = AppTheme.colors.text)
        }
    }
}
