/*
 * Drives the app through its main user paths against the local Backend: start-up sign-in, an
 * offline start with retry, a newer version, tab switching, connecting the VPN, settings actions
 * and payment. Each test steers by visible labels. It then checks what Backend recorded in users,
 * tokens and log, or what the app opened outside itself. Adding a path to backend.refuse makes it
 * answer 500 so the test can reach an error, and clearing the set lets the retry succeed.
 */
package org.jalvivio.vpn

import android.content.ClipboardManager
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.google.firebase.messaging.FirebaseMessaging
import hev.sockstun.TProxyService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.jalvivio.vpn.services.accessTokenKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import renreNo.RenreNo
import stubs.ShadowVpnBuilder
import java.io.FileOutputStream

class JobsTest : Host() {
    /**
     * Throws if Backend has no user for the device id that Host.launch sets.
     */
    private val user get() = backend.users.getValue("device-1")

    @Test
    fun startSignsInAndOpensHome() {
        launch().waitFor("Подписка: не активна")
        assertEquals(FirebaseMessaging.getInstance().token.result, user.push)
        // Reads the app's own DataStore from Koin to get the access token it saved.
        val token = runBlocking { GlobalContext.get().get<DataStore<Preferences>>().data.first()[accessTokenKey] }
        assertEquals(user, backend.tokens[token])
    }

    @Test
    fun startWithoutServerShowsNoConnectionThenRetry() {
        backend.refuse += "auth"
        launch().click("Поддержка")
        assertEquals("https://example.org/support", opened())
        backend.refuse.clear()
        click("Повторить")
        waitFor("Главная")
    }

    @Test
    fun newerVersionOpensStore() {
        backend.version = "1.0.1"
        launch().click("Обновить")
        assertEquals("market://details?id=org.jalvivio.vpn", opened())
    }

    @Test
    fun navBarSwitchesScreens() {
        launch().click("Настройки")
        // Backend numbers users from 100000, so the first device gets this id.
        waitFor("Мой ID: 100000")
        click("Главная")
        waitFor("Выключен")
        click("Оплата")
        waitFor("Выберите тариф")
    }

    @Test
    fun connectAndDisconnect() {
        backend.refuse += "node/list"
        launch().click("Выключен")
        waitFor("Ошибка: java.lang.IllegalStateException")
        assertTrue(!RenreNo.isRunning() && backend.log.isEmpty())
        backend.refuse.clear()
        click("Выключен")
        waitFor("Включён")
        assertEquals(listOf("node/connect de-1"), backend.log)
        // Writes 1500 bytes into the pipe end that ShadowVpnBuilder kept, as if the interface
        // carried a packet.
        FileOutputStream(ShadowVpnBuilder.peer!!.fileDescriptor).write(ByteArray(1500))
        waitFor("") { TProxyService.TProxyGetStats()[1] == 1500L }
        click("Включён")
        // Only the condition is waited for here, namely the second log entry, since a given
        // condition replaces the text check.
        waitFor("Выключен") { backend.log.size == 2 }
        assertEquals("node/disconnect de-1", backend.log[1])
        assertTrue(!RenreNo.isRunning())
    }

    @Test
    fun settingsCopyAndRenewal() {
        launch().click("Настройки")
        click("Копировать")
        assertEquals("ID скопирован", ShadowToast.getTextOfLatestToast())
        assertEquals("100000", app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
        // Refusing sub/renewal/off makes the switch fall back to on after the error.
        backend.refuse += "sub/renewal/off"
        rule.onNode(isToggleable()).performClick()
        waitFor("Ошибка")
        waitFor("Автопродление включено")
        backend.refuse.clear()
        rule.onNode(isToggleable()).performClick()
        waitFor("Автопродление выключено")
        assertTrue(!user.renewal)
        rule.onNode(isToggleable()).performClick()
        waitFor("Автопродление включено")
        assertTrue(user.renewal)
    }

    @Test
    fun paymentOpensLinkAndPaidSubShowsOnMain() {
        backend.refuse += "payment/link"
        launch().click("Оплата")
        click("Далее")
        click("3 месяца")
        click("Оплатить")
        waitFor("Ошибка")
        assertNull(opened())
        backend.refuse.clear()
        click("Оплатить")
        // peek leaves the activity queued, so opened() below can still read the link.
        waitFor("") { shadowOf(app).peekNextStartedActivity() != null }
        // The plan and period in the link are the ones the app sent after 3 месяца was chosen.
        assertEquals(backend.url + "pay?user=100000&plan=PREMIUM&period=MONTH3", opened())
        backend.pay("100000")
        click("Выберите период")
        click("Выберите тариф")
        waitFor("Подписка: активна")
    }
}
