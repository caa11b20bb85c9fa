/*
 * Runs the VPN as a foreground service. onStartCommand reads the stored configuration, writes it
 * to config.json and opens a TUN interface, then starts the proxy core and the tunnel on that file
 * and descriptor, and sets state to ON. Any failure stores its text in error and runs stop, which
 * undoes each part and ends the service. The companion's state, error and node are shared with the
 * rest of the process; for example, AppViewModel collects state.
 */
package org.jalvivio.vpn.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.JsonParser
import hev.sockstun.TProxyService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.jalvivio.vpn.R
import org.jalvivio.vpn.presentation.screen.main.fragment.home.VpnState
import org.koin.android.ext.android.inject
import renreNo.RenreNo
import renreNo.TestXrayRequest
import java.io.File

val accessTokenKey = stringPreferencesKey("access_token")
val configurationKey = stringPreferencesKey("configuration")

/**
 * Opens the TUN interface, runs the proxy core on the stored node configuration and the tunnel on
 * the interface; STOP (the notification's action) stops both.
 */
class AppVpnService : VpnService() {
    private val settings: DataStore<Preferences> by inject()
    private var tun: ParcelFileDescriptor? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == STOP) {
            stop()
            return START_NOT_STICKY
        }
        try {
            System.loadLibrary("hev-socks5-tunnel")
            startForeground(1, notification())
            // runBlocking waits on the calling thread for the first DataStore value, and a missing
            // configuration throws into the catch below.
            val configuration = runBlocking { settings.data.first()[configurationKey] } ?: throw IllegalStateException("no configuration")
            node = JsonParser.parseString(configuration).asJsonObject["remarks"]?.asString.orEmpty()
            val config = File(filesDir, "config.json").apply { writeText(configuration) }
            tun = Builder().addAddress("10.10.0.2", 32).addRoute("0.0.0.0", 0).establish() ?: throw IllegalStateException("no VPN interface")
            RenreNo.startXray(TestXrayRequest().apply { datDir = filesDir.path; configPath = config.path })
            TProxyService.TProxyStartService(config.path, tun!!.fd)
            state.value = VpnState.ON
        } catch (e: Throwable) {
            error.value = e.toString()
            stop()
        }
        // START_STICKY lets the system recreate a killed service and call this again with a null
        // intent, which is not STOP.
        return START_STICKY
    }

    private fun stop() {
        // The tunnel is stopped only once tun was set, the earliest point at which it can have
        // started; the core's stop runs in every case.
        if (tun != null) TProxyService.TProxyStopService()
        RenreNo.stopXray()
        tun?.close()
        tun = null
        state.value = VpnState.OFF
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    private fun notification(): Notification {
        val channel = getString(R.string.default_notification_channel_id)
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
            .createNotificationChannel(NotificationChannel(channel, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
        val stop = PendingIntent.getService(this, 0, Intent(this, AppVpnService::class.java).setAction(STOP), PendingIntent.FLAG_IMMUTABLE)
        return Notification.Builder(this, channel)
            .setSmallIcon(R.drawable.ic_on_off)
            .setContentTitle(getString(R.string.connected))
            .addAction(Notification.Action.Builder(null, getString(R.string.action_disconnect), stop).build())
            .build()
    }

    companion object {
        const val STOP = "org.jalvivio.vpn.STOP"
        /**
         * Lives in the companion, so it outlives each service instance.
         */
        val state = MutableStateFlow(VpnState.OFF)
        val error = MutableStateFlow<String?>(null)
        var node = ""
    }
}
