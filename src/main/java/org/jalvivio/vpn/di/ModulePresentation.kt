package org.jalvivio.vpn.di

import org.jalvivio.vpn.presentation.screen.main.fragment.home.HomeViewModel
import org.jalvivio.vpn.presentation.screen.payment.PaymentViewModel
import org.jalvivio.vpn.presentation.screen.splash.AppViewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

/**
 * |--------------------------------------------------------------------------
 * | Application Presentation Module
 * |--------------------------------------------------------------------------
 * |
 * | Here is where you can register all of the application presentation
 * | bindings for the container.
 * |
 */
val modulePresentation = module {
    /**
     * Bind some services as view model instances into the container.
     */

    viewModelOf(::AppViewModel)

    // viewModelOf resolves every constructor parameter from the container, so each dependency of
    // HomeViewModel must be bound in some loaded module or resolution fails when the view model is
    // requested.
    viewModelOf(::HomeViewModel)

    // Each view model is scoped to its owner, so a new PaymentViewModel is created per owner
    // rather than shared.
    viewModelOf(::PaymentViewModel)
}
