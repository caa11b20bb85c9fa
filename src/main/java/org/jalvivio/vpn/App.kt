/*
 * Starts Koin when the process is created, registering the data, use-case and presentation modules
 * so that later injections, such as koinViewModel in the activity, can resolve.
 */
package org.jalvivio.vpn

import android.app.Application
import org.jalvivio.vpn.di.moduleData
import org.jalvivio.vpn.di.modulePresentation
import org.jalvivio.vpn.di.moduleUseCases
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@App)
            modules(moduleData, moduleUseCases, modulePresentation)
        }
    }
}
