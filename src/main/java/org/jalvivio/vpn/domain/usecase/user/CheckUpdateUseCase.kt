/*
 * Fetches the latest version from the version endpoint and compares it numerically with the
 * installed one; network, parse or envelope problems come back as Result.failure.
 */
package org.jalvivio.vpn.domain.usecase.user

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jalvivio.vpn.R
import org.jalvivio.vpn.data.src.api.postForm
import org.jalvivio.vpn.data.src.api.response.ApiResponse

/**
 * True when the server names a version newer than R.string.app_version.
 */
class CheckUpdateUseCase(
    private val httpClient: HttpClient,
    private val settings: DataStore<Preferences>,
    private val context: Context
) {
    suspend operator fun invoke(): Result<Boolean> = withContext(Dispatchers.IO) {
        runCatching {
            val latest = httpClient.postForm(settings, "version").body<ApiResponse<String>>().detail?.data
                ?: throw IllegalStateException()
            // Splits both strings on dots into ints; a non-numeric part makes toInt throw, which
            // runCatching returns as a failure.
            val (new, own) = listOf(latest, context.getString(R.string.app_version)).map { v -> v.split('.').map { it.toInt() } }
            // Missing parts count as 0, so 1.2 equals 1.2.0. For example, 1.10 against 1.9 gives
            // [0, 1]; the first non-zero difference is 1, so an update is reported. Equal versions
            // give 0, which means false.
            val diff = (0 until maxOf(new.size, own.size)).map { new.getOrElse(it) { 0 } - own.getOrElse(it) { 0 } }
            (diff.firstOrNull { it != 0 } ?: 0) > 0
        }
    }
}
