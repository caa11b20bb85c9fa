/*
 * Fetches the user's current subscription by posting the stored access token as a form field to
 * the sub/get endpoint, unwrapping the API envelope and mapping the remote model to a CurrentSub.
 * All work runs on the IO dispatcher inside runCatching, so network, status, parsing or mapping
 * failures come back as a failed Result instead of being thrown.
 */
package org.jalvivio.vpn.domain.usecase.user

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.jalvivio.vpn.data.mapper.MappersRemote
import org.jalvivio.vpn.data.model.domain.CurrentSub
import org.jalvivio.vpn.data.model.remote.RemoteSub
import org.jalvivio.vpn.data.src.api.Api
import org.jalvivio.vpn.data.src.api.response.ApiResponse
import org.jalvivio.vpn.services.accessTokenKey

class GetSubUseCase(
    private val httpClient: HttpClient,
    private val settings: DataStore<Preferences>
) {
    suspend operator fun invoke(): Result<CurrentSub> {
        return withContext(context = Dispatchers.IO) {
            runCatching {
                val url = "${Api.BASE_URL}sub/get"
                val response = httpClient.post {
                    url(url)
                    setBody(
                        FormDataContent(
                            Parameters.build {
                                // The token is taken from the first DataStore emission; if the key
                                // is absent the field is still sent, with an empty value.
                                append(
                                    "token",
                                    settings.data.first()[accessTokenKey].orEmpty()
                                )
                            }
                        )
                    )
                }

                // Any status other than 200 becomes a failed Result whose exception carries no
                // message.
                if (response.status != HttpStatusCode.OK) throw IllegalStateException()
                // If the envelope has no detail or no data, null is passed on to the mapper.
                val remoteSub = response.body<ApiResponse<RemoteSub>>().detail?.data
                val currentSub = MappersRemote.RemoteSub_To_CurrentSub.map(remoteSub)
                // A null mapping result is turned into a failed Result, so success always holds a
                // non-null CurrentSub.
                return@runCatching currentSub ?: throw IllegalStateException()
            }
        }
    }
}
