/*
 * Settings tab: shows the subscription id with a copy button, the status, a renewal switch, links
 * to support, the channel and privacy, and the app version. Subscription data comes from the
 * shared AppViewModel. The switch calls setRenewal, and an error line appears while the last
 * attempt has failed.
 */
package org.jalvivio.vpn.presentation.screen.main.fragment.settings

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import org.jalvivio.vpn.R
import org.jalvivio.vpn.presentation.navigation.ExternalURL
import org.jalvivio.vpn.presentation.navigation.globalNavigator
import org.jalvivio.vpn.presentation.navigation.navigate
import org.jalvivio.vpn.presentation.screen.splash.AppViewModel
import org.jalvivio.vpn.presentation.theme.AppTheme

@Composable
fun FragmentSettings(appViewModel: AppViewModel) {
    val sub = appViewModel.state.collectAsState().value.sub
    val context = LocalContext.current
    val navigator = globalNavigator.current
    val clipboard = LocalClipboardManager.current
    val scope = rememberCoroutineScope()
    var failed by remember { mutableStateOf(false) }
    // Resolves five strings up front, in this order, because stringResource works only during
    // composition and cannot be called inside the click lambdas below.
    val (copied, error, support, telegram, privacy) = listOf(
        R.string.scr_settings_copy_success, R.string.error, R.string.support_telegram, R.string.telegram_channel, R.string.privacy
    ).map { stringResource(it) }

    Column(
        Modifier.fillMaxSize().background(AppTheme.colors.surface1).verticalScroll(rememberScrollState()).padding(16.dp, 16.dp, 16.dp, 72.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(stringResource(R.string.scr_settings_title), style = MaterialTheme.typography.h5, color = AppTheme.colors.text)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.scr_settings_my_id) + ": " + sub?.id.orEmpty(), Modifier.weight(1f), color = AppTheme.colors.text)
            TextButton({
                // Copies the id, or an empty string when there is no subscription, then confirms
                // with a short toast.
                clipboard.setText(AnnotatedString(sub?.id.orEmpty()))
                Toast.makeText(context, copied, Toast.LENGTH_SHORT).show()
            }) { Text(stringResource(R.string.scr_settings_copy)) }
        }
        val status = if (sub?.isActive == true) R.string.scr_settings_status_active else R.string.scr_settings_status_no_active
        Text(stringResource(R.string.scr_settings_status) + ": " + stringResource(status), color = AppTheme.colors.text)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(if (sub?.renewal == true) R.string.renewal_on else R.string.renewal_off), Modifier.weight(1f), color = AppTheme.colors.text)
            // The switch keeps no local state: it shows sub.renewal, so it moves only when
            // AppViewModel's state changes.
            Switch(sub?.renewal == true, { on ->
                scope.launch { failed = appViewModel.setRenewal(on).isFailure }
            })
        }
        if (failed) Text(error, color = AppTheme.colors.error)
        // Each row pairs a title, a button label and an action. Support goes through
        // AppViewModel.handleSupportUrl; the other two open external addresses through the global
        // navigator.
        listOf(
            Triple(R.string.scr_settings_support, R.string.scr_settings_support_go) { appViewModel.handleSupportUrl(context, support) },
            Triple(R.string.scr_settings_telegram, R.string.scr_settings_telegram_go) { navigator.navigate(ExternalURL(telegram)) },
            Triple(R.string.scr_settings_privacy, R.string.scr_settings_privacy) { navigator.navigate(ExternalURL(privacy)) }
        ).forEach { (title, go, open) ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The privacy entry uses the same resource for both title and button, so this
                // check leaves its row with only the button.
                if (go != title) Text(stringResource(title), Modifier.weight(1f), color = AppTheme.colors.text)
                TextButton(open) { Text(stringResource(go)) }
            }
        }
        // Shows the same R.string.app_version that CheckUpdateUseCase compares against.
        Text(stringResource(R.string.app_version), color = AppTheme.colors.inactive)
    }
}
