package org.jalvivio.vpn

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start as a user makes it, not matched by surefire's default includes:
 * mvn -B test -Dtest=Start [-Dms=5000] [-Dtap=Настройки,...] [-Dserver=off]
 * Runs ms milliseconds, taps the given texts in turn (each followed by ms more), then prints what
 * the screen shows and saves target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start : Host() {
    private fun run() {
        val end = System.currentTimeMillis() + (System.getProperty("ms") ?: "5000").toLong()
        // The one-hour limit never ends the wait first; the clock does, while services keep being
        // started.
        rule.waitUntil(3_600_000) { startServices(); System.currentTimeMillis() > end }
    }

    @Test
    fun start() {
        // Closing the backend before launch shows the app's start with no server.
        if (System.getProperty("server") == "off") backend.close()
        launch()
        run()
        // Blank entries are skipped, so an empty tap list taps nothing.
        System.getProperty("tap").orEmpty().split(',').filter { it.isNotBlank() }.forEach { click(it); run() }
        println(rule.onAllNodes(isRoot()).printToString(Int.MAX_VALUE))
        opened()?.let { println("Opened outside the app: $it") }
        scenario!!.onActivity { a ->
            val v = a.window.decorView
            // The bitmap holds real pixels only because of the NATIVE graphics mode above.
            val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
            v.draw(Canvas(b))
            File("target/start.png").outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: target/start.png")
        }
    }
}
