/*
 * Posts the Firebase push token, encrypted by EncryptStringUseCase, to push/token. AuthUseCase
 * calls this right after storing the access token that postForm attaches.
 */
package org.jalvivio.vpn.domain.usecase.push

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import io.ktor.client.HttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jalvivio.vpn.data.src.api.postForm
import org.jalvivio.vpn.domain.usecase.encryption.EncryptStringUseCase

/**
 * Hands this install's push token, encrypted, to the server for the signed-in user.
 */
class SendPushTokenUseCase(
    private val httpClient: HttpClient,
    private val settings: DataStore<Preferences>,
    private val getPushToken: GetPushTokenUseCase,
    private val encrypt: EncryptStringUseCase
) {
    suspend operator fun invoke(): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            // getOrThrow turns a token failure into this call's failure, so nothing is posted
            // without a token.
            httpClient.postForm(settings, "push/token", "push" to encrypt(getPushToken().getOrThrow()))
            // Makes the block's type Unit instead of HttpResponse, to match Result<Unit>.
            Unit
        }
    }
}
