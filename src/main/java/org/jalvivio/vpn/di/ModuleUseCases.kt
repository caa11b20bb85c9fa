/*
 * Registers the app's use cases with Koin so other components can receive them by injection. Each
 * entry resolves its constructor arguments with get(), which Koin matches by type against the
 * other loaded modules.
 */
package org.jalvivio.vpn.di

import org.jalvivio.vpn.domain.usecase.encryption.EncryptStringUseCase
import org.jalvivio.vpn.domain.usecase.payment.GetPaymentLinkUseCase
import org.jalvivio.vpn.domain.usecase.push.GetPushTokenUseCase
import org.jalvivio.vpn.domain.usecase.push.SendPushTokenUseCase
import org.jalvivio.vpn.domain.usecase.user.AuthUseCase
import org.jalvivio.vpn.domain.usecase.user.CheckUpdateUseCase
import org.jalvivio.vpn.domain.usecase.user.ConnectedUseCase
import org.jalvivio.vpn.domain.usecase.user.DisconnectedUseCase
import org.jalvivio.vpn.domain.usecase.user.GetNodeUseCase
import org.jalvivio.vpn.domain.usecase.user.GetSubUseCase
import org.jalvivio.vpn.domain.usecase.user.SubRenewalUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Every factory builds a new instance on each request, so use cases keep no state between callers;
 * an unregistered argument type fails when resolved.
 */
val moduleUseCases: Module = module {
    // Encryption
    factory { EncryptStringUseCase() }

    // Push
    factory { GetPushTokenUseCase(get()) }
    // Each get() infers its type from the constructor parameter at that position.
    factory { SendPushTokenUseCase(get(), get(), get(), get()) }

    // Auth
    factory { AuthUseCase(get(), get(), get(), get(), get()) }

    // Check update
    factory { CheckUpdateUseCase(get(), get(), get()) }

    // Subscription, payment and connection
    factory { GetSubUseCase(get(), get()) }
    factory {
        GetPaymentLinkUseCase(
            get(), get()
        )
    }
    // These share the same two-argument shape, but each get() may resolve different types.
    factory { GetNodeUseCase(get(), get()) }
    factory { ConnectedUseCase(get(), get()) }
    factory { DisconnectedUseCase(get(), get()) }
    factory { SubRenewalUseCase(get(), get()) }
}
