/*
 * Base class for the Robolectric UI tests. launch points the API at the local Backend, fixes the
 * device id and grants VPN consent, then starts MainActivity. waitFor and click drive the app by
 * visible text while starting any services it asked for, and end tears everything down after each
 * test.
 */
package org.jalvivio.vpn

import android.app.Application
import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.jalvivio.vpn.data.src.api.Api
import org.jalvivio.vpn.services.AppVpnService
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowVpnService
import stubs.Backend

// Plays the host's part around the app: the backend stand-in, the device, VPN consent, and the
// services the app asks the system to start.
@RunWith(RobolectricTestRunner::class)
abstract class Host {
    @get:Rule
    val rule = createEmptyComposeRule()
    val backend = Backend()
    val app: Application = ApplicationProvider.getApplicationContext()
    private var service: ServiceController<AppVpnService>? = null
    var scenario: ActivityScenario<MainActivity>? = null

    fun launch(): Host {
        Api.BASE_URL = backend.url
        // JobsTest looks its user up in Backend under this id.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // A null prepare result means consent is already given, so no consent screen appears.
        ShadowVpnService.setPrepareResult(null)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        return this
    }

    // Builds and starts each service the app asked for, as the system would.
    fun startServices() {
        // Drains all queued start intents. The first one builds and creates the service, and later
        // ones reuse it, so repeated starts reach one instance.
        while (true) {
            val intent: Intent = shadowOf(app).nextStartedService ?: return
            service = (service ?: Robolectric.buildService(AppVpnService::class.java, intent).create()).withIntent(intent).startCommand(0, 0)
        }
    }

    private fun nodes(text: String) = rule.onAllNodes(hasText(text) or hasContentDescription(text))

    /**
     * Polls for up to 15 s and starts pending services on each poll; a given condition replaces
     * the text check, so the text is then ignored.
     */
    fun waitFor(text: String, condition: () -> Boolean = { nodes(text).fetchSemanticsNodes().isNotEmpty() }) =
        rule.waitUntil(15_000) { startServices(); condition() }

    fun click(text: String) {
        waitFor(text)
        nodes(text).onFirst().performClick()
    }

    /**
     * Consumes the next started activity and returns its data URI, or null if there is none.
     */
    fun opened(): String? = shadowOf(app).nextStartedActivity?.dataString

    @After
    fun end() {
        scenario?.close()
        backend.close()
        // Clears the global Koin context so the next test's app can start it again.
        stopKoin()
    }
}
