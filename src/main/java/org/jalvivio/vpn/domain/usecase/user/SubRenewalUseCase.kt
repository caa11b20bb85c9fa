/*
 * Switches automatic subscription renewal on or off by submitting the stored access token as a
 * form to sub/renewal/on or sub/renewal/off, chosen by the flag. It runs on the IO dispatcher
 * inside runCatching, and success means only an HTTP 200, because the body is read as text for
 * logging and never parsed.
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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.jalvivio.vpn.data.src.api.Api
import org.jalvivio.vpn.services.accessTokenKey
import org.jalvivio.vpn.utils.Log

class SubRenewalUseCase(
    private val httpClient: HttpClient,
    private val settings: DataStore<Preferences>
) {
    suspend operator fun invoke(on: Boolean): Result<Unit> {
        return withContext(context = Dispatchers.IO) {
            runCatching {
                // The token is read once from the first DataStore emission before the request; a
                // missing key sends an empty value.
                val accessToken = settings.data.first()[accessTokenKey].orEmpty()
                val result = httpClient.submitForm(
                    url = "${Api.BASE_URL}sub/renewal/${if (on) "on" else "off"}",
                    formParameters = parameters {
                        append(name = "token", accessToken)
                    }
                )
                // A non-200 status turns into a failed Result before the body is read.
                if (result.status != HttpStatusCode.OK) throw IllegalStateException()
                val response = result.call.body<String>()
                Log.d("develop", "SubRenewalUseCase: $response")
            }
        }
    }
}
