/*
 * Performs sign-in. It reads ANDROID_ID, sends it encrypted to auth, stores the returned token in
 * the settings DataStore, and then registers the push token. The steps run in order on the IO
 * dispatcher. The first failure stops the chain and is returned as Result.failure.
 */
package org.jalvivio.vpn.domain.usecase.user

import android.content.Context
import android.provider.Settings
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jalvivio.vpn.data.src.api.postForm
import org.jalvivio.vpn.data.src.api.response.ApiResponse
import org.jalvivio.vpn.domain.usecase.encryption.EncryptStringUseCase
import org.jalvivio.vpn.domain.usecase.push.SendPushTokenUseCase
import org.jalvivio.vpn.services.accessTokenKey

/**
 * Signs this device in with its encrypted id, stores the access token that comes back under
 * accessTokenKey, then hands the push token on.
 */
class AuthUseCase(
    private val httpClient: HttpClient,
    private val settings: DataStore<Preferences>,
    private val context: Context,
    private val encrypt: EncryptStringUseCase,
    private val sendPushToken: SendPushTokenUseCase
) {
    suspend operator fun invoke(): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            // postForm attaches any previously stored token; on a first sign-in, none is stored
            // yet.
            val response = httpClient.postForm(settings, "auth", "device" to encrypt(deviceId))
            val token = response.body<ApiResponse<String>>().detail?.data ?: throw IllegalStateException()
            // This write must happen before sendPushToken runs, because postForm reads the token
            // from this same DataStore.
            settings.edit { it[accessTokenKey] = token }
            // A push-token failure fails the whole sign-in, although the new access token stays
            // stored.
            sendPushToken().getOrThrow()
        }
    }
}
