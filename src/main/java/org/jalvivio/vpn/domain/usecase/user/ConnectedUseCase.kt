/*
 * Posts the node name to node/connect and logs the raw response body under the tag develop; the
 * body is not otherwise used. HomeViewModel calls this when the VPN state turns ON. Any failure is
 * returned as Result.failure.
 */
package org.jalvivio.vpn.domain.usecase.user

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import io.ktor.client.HttpClient
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jalvivio.vpn.data.src.api.postForm
import org.jalvivio.vpn.utils.Log

/**
 * Reports to the server that this device has joined the given node.
 */
class ConnectedUseCase(private val httpClient: HttpClient, private val settings: DataStore<Preferences>) {
    suspend operator fun invoke(server: String): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            Log.d("develop", "ConnectedUseCase: " + httpClient.postForm(settings, "node/connect", "node" to server).bodyAsText())
        }
    }
}
