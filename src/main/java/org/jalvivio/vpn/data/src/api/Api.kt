package org.jalvivio.vpn.data.src.api

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import io.ktor.client.HttpClient
import io.ktor.client.request.forms.submitForm
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import io.ktor.http.parameters
import kotlinx.coroutines.flow.first
import org.jalvivio.vpn.services.accessTokenKey

object Api {
    // The backend's address: a setting, pointed at this machine's server by the start and the tests.
    var BASE_URL = "http://127.0.0.1:8080/"
}

/**
 * Posts a form with the stored access token and the given fields; any status other than 200 throws.
 */
suspend fun HttpClient.postForm(settings: DataStore<Preferences>, path: String, vararg fields: Pair<String, String>): HttpResponse {
    val token = settings.data.first()[accessTokenKey].orEmpty()
    val response = submitForm(Api.BASE_URL + path, parameters {
        append("token", token)
        fields.forEach { append(it.first, it.second) }
    })
    if (response.status != HttpStatusCode.OK) throw IllegalStateException("$path: ${response.status}")
    return response
}
