/*
 * Downloads the node list using the stored access token. On HTTP 200 it saves the raw response
 * text under the configuration preference key, replacing the previous value. Any other status,
 * network error or write error becomes a failed Result, and a non-200 reply leaves the stored
 * configuration unchanged.
 */
package org.jalvivio.vpn.domain.usecase.user

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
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
import org.jalvivio.vpn.services.configurationKey
import org.jalvivio.vpn.utils.Log

class GetNodeUseCase(private val httpClient: HttpClient, private val settings: DataStore<Preferences>) {
    suspend operator fun invoke(): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching<Unit> {
            // If no token is stored, an empty string is sent instead.
            val token = settings.data.first()[accessTokenKey] ?: ""
            val response = httpClient.submitForm(
                url = Api.BASE_URL + "node/list",
                formParameters = parameters {
                    append("token", token)
                }
            )

            // Only 200 counts as success, so other 2xx codes also throw and come back as a
            // failure.
            when (response.status) {
                HttpStatusCode.OK -> {
                    val data: String = response.body()
                    Log.d("develop", "GetNodeUseCase: $data")
                    // Cache the node list as the current configuration
                    settings.edit {
                        it[configurationKey] = data
                    }
                }
                else -> throw IllegalStateException()
            }
        }
    }
}
