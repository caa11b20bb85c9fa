/*
 * Fetches the Firebase messaging token, suspending until the task completes; a failed task becomes
 * Result.failure.
 */
package org.jalvivio.vpn.domain.usecase.push

import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.tasks.await

class GetPushTokenUseCase(private val messaging: FirebaseMessaging) {
    suspend operator fun invoke(): Result<String> = runCatching { messaging.token.await() }
}
