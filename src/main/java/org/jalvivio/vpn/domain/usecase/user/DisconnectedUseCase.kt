/*
 * Tells the backend that the client has left a server node by posting the stored access token and
 * node name as a form on the IO dispatcher. It succeeds only on HTTP 200; any other status or
 * thrown exception becomes a failed Result.
 */
package org.jalvivio.vpn.domain.usecase.user

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.forms.submitForm
import io.ktor.http.HttpStatusCode
import io.ktor.http.parameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import org.jalvivio.vpn.data.src.api.Api
import org.jalvivio.vpn.services.accessTokenKey
import org.jalvivio.vpn.utils.Log

class DisconnectedUseCase(private val httpClient: HttpClient, private val settings: DataStore<Preferences>) {
    suspend operator fun invoke(server: String): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            // Reads one snapshot of the preferences; if no token is stored, an empty string is
            // sent and the request still goes out.
            val token = settings.data.first()[accessTokenKey] ?: ""
            val response = httpClient.submitForm(
                url = Api.BASE_URL + "node/disconnect",
                formParameters = parameters {
                    append("token", token)
                    append("node", server)
                }
            )

            when (response.status) {
                HttpStatusCode.OK -> {
                    // The body is read only for logging, and the caller just gets Unit.
                    val data: String = response.body()
                    Log.d("develop", "DisconnectedUseCase: $data")
                }
                else -> throw IllegalStateException()
            }
        }
    }
}
