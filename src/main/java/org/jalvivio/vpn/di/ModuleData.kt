/*
 * Registers the shared singletons: one Ktor client on OkHttp that decodes bodies with Gson, the
 * preferences DataStore in the file "settings" that holds the access token, and Firebase
 * Messaging. Because the DataStore is a single, it is the only instance for that file, which the
 * library requires.
 */
package org.jalvivio.vpn.di

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import com.google.firebase.messaging.FirebaseMessaging
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.gson.gson
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val moduleData = module {
    single { HttpClient(OkHttp) { install(ContentNegotiation) { gson() } } }
    single { PreferenceDataStoreFactory.create { androidContext().preferencesDataStoreFile("settings") } }
    single { FirebaseMessaging.getInstance() }
}
